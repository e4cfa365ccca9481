/*
 * Renders live class chat messages, each shown either as a text bubble or as a media image with an
 * optional caption, and hands image taps back to the hosting screen. The adapter starts empty.
 * set_data replaces the list, context and user type together and triggers a full rebind.
 * onBindViewHolder picks the layout per row from liveClassMessageType and loads media through
 * Glide with the stored context. The image click listener calls open_image with the row position
 * on ChatActivity or EndStreamNewActivity.
 */
package com.zalridex.schoolmanagementsystem.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zalridex.schoolmanagementsystem.Activity.Live.ChatActivity
import com.zalridex.schoolmanagementsystem.Activity.Live.EndStreamNewActivity
import com.zalridex.schoolmanagementsystem.Network.model.GetLiveClassChat.LiveClassChat
import com.zalridex.schoolmanagementsystem.R

class LiveMSGItemAdapter() : RecyclerView.Adapter<LiveMSGItemAdapter.ViewHolder>() {

    var arrayList: List<LiveClassChat> = java.util.ArrayList<LiveClassChat>()

    var user_type: String = ""

    /**
     * Assigned only in set_data; onCreateViewHolder inflates with it, so set_data should run
     * before the list is shown.
     */
    var context: Context? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(context).inflate(R.layout.live_detail_item_layout, parent, false)

        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrayList.size

    }

    /**
     * usertype defaults to an empty string, which never equals "4".
     */
    fun set_data(app_arrayList: List<LiveClassChat>, app_context: Context, usertype: String = "") {

        this.arrayList = app_arrayList
        this.context = app_context
        this.user_type = usertype

        // A full refresh is used because the whole list may have been swapped, so no per-item
        // change ranges are known.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Only the exact string "media" selects the image layout; any other type, including an
        // empty one, falls through to plain text.
        if (arrayList.get(position).liveClassMessageType.equals("media")) {
            holder.itemView.findViewById<View>(R.id.image_cv).visibility = View.VISIBLE
            // The caption card is hidden first so that a recycled row which showed text earlier
            // does not keep it when this message has none.
            holder.itemView.findViewById<View>(R.id.mes_cv).visibility = View.GONE
            (holder.itemView.findViewById<TextView>(R.id.user_name_txt)).setText("" + arrayList.get(position).liveClassStudentName)

            // Glide needs a non-null context; if set_data was never called, the image stays
            // unloaded.
            if (context != null) {
                Glide.with(context!!).load("" + arrayList.get(position).liveClassMedia)
                    .into(holder.itemView.findViewById<ImageView>(R.id.send_mes))
            }
            val message = arrayList.get(position).liveClassMessage
            // Example: a media message with an empty liveClassMessage keeps mes_cv hidden and
            // shows only the picture.
            if (message.length != 0) {
                holder.itemView.findViewById<View>(R.id.mes_cv).visibility = View.VISIBLE

                (holder.itemView.findViewById<TextView>(R.id.sms_txt)).setText("" +
                            arrayList.get(position).liveClassMessage)
            }
        }
        else{
            holder.itemView.findViewById<View>(R.id.image_cv).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.mes_cv).visibility = View.VISIBLE


            (holder.itemView.findViewById<TextView>(R.id.sms_txt)).text = "" + arrayList.get(position).liveClassMessage
            (holder.itemView.findViewById<TextView>(R.id.user_name_txt)).setText("" + arrayList.get(position).liveClassStudentName)

        }


        if (user_type.equals("4")) {
            (holder.itemView.findViewById<TextView>(R.id.user_name_txt)).visibility = View.VISIBLE
        } else {
            (holder.itemView.findViewById<TextView>(R.id.user_name_txt)).visibility = View.VISIBLE

        }

        (holder.itemView.findViewById<ImageView>(R.id.send_mes)).setOnClickListener {
            val maincontext = context
            // The host activity receives the bound row index; any other context ignores the tap.
            if (maincontext is ChatActivity) {
                maincontext.open_image(position)

            }else if (maincontext is EndStreamNewActivity) {
                maincontext.open_image(position)

            }

        }
    }
}
