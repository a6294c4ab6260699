/*
 * RecyclerView adapter for the lecture video rows. A data binding adapter for the "item" attribute
 * passes a list into setLists, which replaces the rows. Tapping a row sends the row's padded file
 * name to LectureVideoListViewModel.
 */
package com.calvano.policeedu.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvano.policeedu.R
import com.calvano.policeedu.data.model.VideoListItem
import com.calvano.policeedu.databinding.EduVideoListRowBinding
import com.calvano.policeedu.viewmodel.LectureVideoListViewModel

class LectureVideoListAdapter(
    private val context: Context,
    private val viewModel: LectureVideoListViewModel
) : RecyclerView.Adapter<LectureVideoListAdapter.MyViewHolder>() {

    /**
     * Holds the binding that was inflated last and is used only to hand it to the new holder; each
     * holder keeps its own reference.
     */
    private var _binding: EduVideoListRowBinding? = null
    private val binding get() = _binding!!

    private var lists: List<VideoListItem> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        _binding = DataBindingUtil.inflate<EduVideoListRowBinding>(
            LayoutInflater.from(context),
            R.layout.edu_video_list_row,
            parent,
            false
        )

        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = lists[position]
        holder.bind(item)

        holder.itemView.setOnClickListener {
            // The file name is left-padded with zeros to three characters, so 7 becomes "007",
            // while "123" and longer names stay unchanged.
            viewModel.selectFileName(item._fileName.toString().padStart(3,'0'))
        }
    }

    /**
     * A null list keeps the current rows, but the whole list is still redrawn.
     */
    fun setLists(lists: List<VideoListItem>?) {
        if (lists != null) this.lists = lists

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return lists.size
    }

    /**
     * Ids come from the item's hashCode, so equal items get the same id.
     */
    override fun getItemId(position: Int): Long {
        return lists[position].hashCode().toLong()
    }

    class MyViewHolder(private val binding: EduVideoListRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(obj: VideoListItem) {
            binding.item = obj
        }
    }

    /**
     * The cast fails unless a LectureVideoListAdapter has already been set on the RecyclerView.
     */
    object BindingConversion {
        @BindingAdapter("item")
        @JvmStatic
        fun bindItem(recyclerView: RecyclerView, items: List<VideoListItem>?) {
            val adapter = recyclerView.adapter as LectureVideoListAdapter
            adapter.setLists(items)
        }
    }
}
