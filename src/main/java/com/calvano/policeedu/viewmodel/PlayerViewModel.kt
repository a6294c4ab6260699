/*
 * Holds the lecture being played, builds the stream URL for the selected file, moves to the next
 * numbered file and saves viewing progress. setItem must run before bookMarkCheck or
 * savePlayerData, since both read selectFileName (lateinit) and the lecture values it sets.
 * savePlayerData changes the shared LectureDetail in place (location, progress, completion state,
 * attempt count). It then sends that detail and the LectureInfo to the repository in a coroutine
 * and publishes the reply through _saveResult.
 */
package com.calvano.policeedu.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.android.exoplayer2.MediaItem
import com.calvano.policeedu.base.BaseViewModel
import com.calvano.policeedu.data.model.LectureDetail
import com.calvano.policeedu.data.model.LectureInfo
import com.calvano.policeedu.data.model.SavePlayerResult
import com.calvano.policeedu.data.repository.Repository
import com.calvano.policeedu.util.MLog
import com.calvano.policeedu.util.SingleLiveEvent
import com.calvano.policeedu.view.GlobalApp
import java.net.URLEncoder
import kotlinx.coroutines.launch

class PlayerViewModel : BaseViewModel() {
    private val repository: Repository by lazy {
        Repository()
    }
    val _lectureInfo = SingleLiveEvent<LectureInfo>()
    val _lectureDetail = SingleLiveEvent<LectureDetail>()
    val _saveResult = SingleLiveEvent<SavePlayerResult>()
    lateinit var selectFileName : String
    val nextPlay = SingleLiveEvent<Boolean>()
    val isContinue = SingleLiveEvent<Boolean>()
    val isHome = SingleLiveEvent<Boolean>()
    val endDuration = SingleLiveEvent<Long>()
    val mediaItem = SingleLiveEvent<MediaItem>()

    init {
        isHome.value = false
    }

    fun setItem(lectureInfo: LectureInfo, lectureDetail: LectureDetail, fileName: String, isContinue:Boolean){
        _lectureInfo.value = lectureInfo
        _lectureDetail.value = lectureDetail
        selectFileName = fileName
        this.isContinue.value = isContinue

    }

    fun bookMarkCheck(){
        // When continuing without a chosen file, resume from the bookmarked file
        if(isContinue.value!!){
            // An empty selection falls back to the bookmarked file name stored in the lecture
            // detail.
            if(selectFileName.length==0){
                selectFileName = _lectureDetail.value?.locationFileName!!
            }
        }
        // "000" is turned into "001", so playback never starts from a file numbered zero.
        if(selectFileName == "000"){
            selectFileName = "001"
        }
        // Adds a trailing slash only when the path lacks one, so "a/b" and "a/b/" both give
        // "a/b/".
        val subUrl = if(_lectureInfo.value?.filePath!!.endsWith("/")) _lectureInfo.value?.filePath else _lectureInfo.value?.filePath+"/"
        MLog.d("ksik","URL : " + GlobalApp.FIRST_PLAYER_URL+
                subUrl + GlobalApp.SECOND_PLAYER_URL + selectFileName + GlobalApp.LAST_PLAYER_URL)
        mediaItem.value = MediaItem.fromUri(GlobalApp.FIRST_PLAYER_URL+
                subUrl + GlobalApp.SECOND_PLAYER_URL + selectFileName + GlobalApp.LAST_PLAYER_URL)
    }

    fun setDuration(time:Long){
        endDuration.value = time
    }

    fun startNextPlay(){
        // Parses the name as a number, adds one and pads back to three digits, e.g. "009" becomes
        // 10, then "010"; names past 999 are not padded.
        selectFileName = (selectFileName.toInt()+1).toString().padStart(3,'0')
        nextPlay.value = true
    }

    fun savePlayerData(location:String, eduTime: Float, totalTime: Float){
        // The loading flag is raised only when isHome is false, but it is cleared after every
        // save.
        if(isHome.value==false) _isLoading.value = true
        _lectureDetail.value?._location = URLEncoder.encode(location, "UTF-8")
        if(_lectureDetail.value?.completionState=="incomplete"){
            // Progress and completion are recalculated only while the lecture is incomplete and
            // the current file is at or past the bookmarked one, so replaying an earlier file does
            // not lower the stored progress.
            if(selectFileName.toLong() >= getLocationNum("number").toLong()){
                _lectureDetail.value?._progressMeasure = CalProgressMeasure(eduTime, totalTime)
                val progressMeasure :Float = _lectureDetail.value!!.progressMeasure.toFloat()
                // A measure of 1 or more marks the lecture complete.
                if(!(progressMeasure >= 1f) && _lectureDetail.value!!.progressMeasure.toFloat() != 1f){
                    _lectureDetail.value?._completionState = "incomplete"
                }else{
                    _lectureDetail.value?._completionState = "complete"
                }
            }
        }
        val attempt = _lectureDetail.value?.attempt?.plus(1)
        _lectureDetail.value?._attempt = attempt.toString()

        // The repository call runs under exceptionHandler, and _isLoading is reset only after the
        // result has been published.
        viewModelScope.launch (exceptionHandler) {
            MLog.d("ksik","save = INFO : " +
                    _lectureInfo.value!! +" // DETAIL : "+_lectureDetail.value!!)
            _saveResult.value = repository.savePlayerData(
                _lectureInfo.value!!,
                _lectureDetail.value!!
            )
            _isLoading.value = false
        }
    }

    /**
     * Each file is worth 1/fileCount: earlier files count fully and the current one by its watched
     * share. For example, with fileCount 4, file "003" and 30 of 60 seconds watched, the result is
     * 0.25*2 + 0.5*0.25 = 0.625.
     */
    private fun CalProgressMeasure(eduTime:Float,totalTime:Float):String{
        val eduNum = selectFileName.toFloat()-1
        val eduTotal:Float = _lectureInfo.value?.fileCount!!.toFloat()
        var measure = (1f/eduTotal)*(eduNum) + (eduTime/totalTime)*1f/eduTotal
        MLog.d("ksik","measure :" + measure)
        // Flooring any value above 1 caps an overshoot at exactly 1.
        if(measure>1f){
            measure = Math.floor(measure.toDouble()).toFloat()
        }
        MLog.d("ksik","measure :" + measure)
        return measure.toString()
    }
    /**
     * "number" returns the bookmarked file name, "time" the bookmarked time, and any other key the
     * raw location.
     */
    fun getLocationNum(type:String):String{
        return when(type){
            "number"->_lectureDetail.value!!.locationFileName
            "time"->_lectureDetail.value!!.locationTime
            else ->_lectureDetail.value!!.location
        }
    }
}
