/*
 * Lists the students in a live class, showing each one's name and contact number. The adapter
 * starts empty; setData replaces the list and context and redraws all rows. Rows have no click
 * handling.
 */
package com.zalridex.schoolmanagementsystem.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalridex.schoolmanagementsystem.Network.model.LiveClassStudent.LiveClassStudentList
import com.zalridex.schoolmanagementsystem.R

class LiveStudentItemAdapter() : RecyclerView.Adapter<LiveStudentItemAdapter.ViewHolder>() {

    var arrayList: List<LiveClassStudentList> = ArrayList<LiveClassStudentList>()

    /**
     * Set only by setData; onCreateViewHolder inflates with it, so setData must be called before
     * any rows are created.
     */
    var context: Context? = null
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(context).inflate(R.layout.live_student_detail_item_layout, parent, false)

        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder.itemView.findViewById(R.id.name_txt) as TextView).setText("" +
                    arrayList.get(position).liveClassStudentName)

        (holder.itemView.findViewById(R.id.mobile_no_txt) as TextView).setText("" +
                    arrayList.get(position).liveClassStudentContactNumber)

    }


    fun setData(app_arrayList: List<LiveClassStudentList>, app_context: Context) {
        this.arrayList = app_arrayList
        this.context = app_context

        // A full refresh is used because the whole list is replaced at once.
        notifyDataSetChanged()
    }

}
