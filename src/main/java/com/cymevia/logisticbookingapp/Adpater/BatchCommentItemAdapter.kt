/*
 * Lists batch comments, with each row using the receiver side of the chat layout. The row shows
 * the comment text, and the student's name goes in the receiver time field.
 */
package com.cymevia.logisticbookingapp.Adpater

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalridex.schoolmanagementsystem.Activity.Batch.BatchCommentActivity
import com.zalridex.schoolmanagementsystem.Network.model.BatchList.BatchComments
import com.zalridex.schoolmanagementsystem.R

class BatchCommentItemAdapter(
    private var arrayList: List<BatchComments>,
    private val context: Context
) : RecyclerView.Adapter<BatchCommentItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.chat_detail_item_layout, parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ViewHolder, position: Int
    ) {
        // Visibility is set again on every bind because holders are reused, so each row ends up
        // with sender views hidden and receiver views shown.
        holder.itemView.findViewById<TextView>(R.id.sender_txt).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.sender_time_txt).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.receiver_txt).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.receiver_time_txt).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.receiver_txt).text = "" + arrayList[position].comment
        // The student name is placed in the field with the time id, so this is the line to change
        // to show a time instead.
        holder.itemView.findViewById<TextView>(R.id.receiver_time_txt).text = "" + arrayList[position].studentName
        val next =Intent(context,BatchCommentActivity::class.java)
        next.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        next.putExtra("Comment_id",""+arrayList[0].mCommentId)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
