/*
 * Backs the lecture video list. The lecture info is set first, and selectLectureInformation then
 * loads its detail from the repository. setList combines the two into one row per file with a
 * watch status, published through single-delivery events. setList reads both values with !!, so it
 * must run only after setLectureInfo and after the detail has arrived.
 */
package com.calvano.policeedu.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calvano.policeedu.base.BaseViewModel
import com.calvano.policeedu.data.model.LectureDetailResult
import com.calvano.policeedu.data.model.LectureInfo
import com.calvano.policeedu.data.model.VideoListItem
import com.calvano.policeedu.data.repository.Repository
import com.calvano.policeedu.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LectureVideoListViewModel : BaseViewModel() {

    private val repository by lazy { Repository() }

    private val _lectureVideoList = SingleLiveEvent<List<VideoListItem>>()
    val lectureVideoList: LiveData<List<VideoListItem>> = _lectureVideoList

    private val _lectureDetailResult = SingleLiveEvent<LectureDetailResult>()
    val lectureDetailResult: LiveData<LectureDetailResult> = _lectureDetailResult

    private val _selectFileName = SingleLiveEvent<String>()
    val selectFileName: LiveData<String> = _selectFileName

    private val _lectureInfo = SingleLiveEvent<LectureInfo>()
    val lectureInfo: LiveData<LectureInfo> = _lectureInfo
    fun setLectureInfo(lectureInfo: LectureInfo){
        this._lectureInfo.value = lectureInfo
    }

    fun setList(){
        val itemCount = _lectureInfo.value!!.fileCount.toInt()
        val videoList = mutableListOf<VideoListItem>()
        // Files are numbered from 1, so a fileCount of 0 gives an empty list. Example: with
        // locationFileName 3 and an unfinished course, files 1–2 are marked completed, file 3 in
        // progress and file 4 onward not watched. A completionState of "complete" marks every file
        // completed.
        for(i in 1..itemCount){
            val activityStatus: String
            if(_lectureDetailResult.value!!.detail!!.completionState == "complete"){
                activityStatus = "수강 완료"
            }else{
                activityStatus = if(i < _lectureDetailResult.value!!.detail!!.locationFileName.toInt()){
                    "수강 완료"
                } else if(i == _lectureDetailResult.value!!.detail!!.locationFileName.toInt()){
                    "수강중"
                } else {
                    "미수강"
                }
            }
            videoList.add(VideoListItem(_lectureInfo.value!!.itemTitle, i.toString(),activityStatus))
        }
        _lectureVideoList.value = videoList
    }

    fun selectLectureInformation(lectureInfo: LectureInfo) {
        _isLoading.value = true
        viewModelScope.launch(exceptionHandler) {
            // If the call throws, this assignment is skipped and the previous detail stays in
            // place.
            _lectureDetailResult.value = repository.selectLectureInformation(lectureInfo)
            withContext(Dispatchers.Main) {
                _isLoading.value = false
            }
        }
    }

    fun selectFileName(selectFileName: String){
        this._selectFileName.value = selectFileName
    }

}
