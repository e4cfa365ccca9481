/*
 * Shows past live classes as cards and routes taps on them. onCreateViewHolder inflates one card
 * layout per row, and onBindViewHolder fills in the title, the start date and time and the
 * creator. It then sets which action icons appear for the current user_type. Delete and download
 * taps go to GetLiveClassActivity only when the adapter's context is that activity, and a card tap
 * opens PlayerActivity for classes whose method is neither Zoom nor Google Meet.
 */
package com.cymevia.logisticbookingapp.Adpater

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.zalridex.schoolmanagementsystem.Activity.Live.GetLiveClassActivity
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.PlayerActivity
import com.zalridex.schoolmanagementsystem.Network.model.LiveClass.LiveClassListDatum
import com.zalridex.schoolmanagementsystem.R

/**
 * user_type is compared with "4" on every bind, and arrayList is never reassigned here, so showing
 * a different list takes a new adapter.
 */
class PastClassItemAdapter(var user_type : String= "",private var arrayList: List<LiveClassListDatum>, private val context: Context) :
    RecyclerView.Adapter<PastClassItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.past_detail_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // With user_type "4" the delete icon is hidden, and the download icon ends up hidden for
        // every class method; any other user type sees delete but not download.
        if(user_type.equals("4")){
            holder.itemView.findViewById<TextView>(R.id.delete_img).visibility=View.GONE

            if(arrayList[position].getmLiveClassMethod().equals("Zoom")){
                holder.itemView.findViewById<TextView>(R.id.download_img).visibility=View.GONE

            }else if(arrayList[position].getmLiveClassMethod().equals("Google Meet")){
                holder.itemView.findViewById<TextView>(R.id.download_img).visibility=View.GONE
            }else{
                holder.itemView.findViewById<TextView>(R.id.download_img).visibility=View.GONE
            }
        }
        else{
            holder.itemView.findViewById<TextView>(R.id.delete_img).visibility=View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.download_img).visibility=View.GONE
        }

        holder.itemView.findViewById<TextView>(R.id.class_name_txt).text=""+arrayList[position].liveClassTitle
        holder.itemView.findViewById<TextView>(R.id.date_time_txt).text=arrayList[position].liveClassStartDate +" "+arrayList[position].liveClassStartTime
        holder.itemView.findViewById<TextView>(R.id.created_by_txt).text=""+arrayList[position].getmLiveClassCreatedName()

        // position is captured when the row is bound, so the listener reads whatever item sits at
        // that index when tapped; if context is not a GetLiveClassActivity, the tap does nothing.
        holder.itemView.findViewById<TextView>(R.id.delete_img).setOnClickListener {
            if(context is GetLiveClassActivity){
                context.delete_app_dilogbox(context.resources.getString(R.string.lbl_delete_mes),arrayList[position].liveClassId)
            }
        }

        holder.itemView.findViewById<TextView>(R.id.download_img).setOnClickListener {
            if(context is GetLiveClassActivity){
                context.download(arrayList[position].getmLiveClassUrl(),arrayList[position].liveClassTitle)
            }
        }

        // Methods are compared with case-sensitive equals, so a method of "zoom" in lower case
        // falls through to the player branch.
        holder.itemView.findViewById<CardView>(R.id.class_cv).setOnClickListener {
            if (arrayList[position].getmLiveClassMethod().equals("Zoom")) {

            }else if(arrayList[position].getmLiveClassMethod().equals("Google Meet")){

            }else {
                val intent = Intent(context, PlayerActivity::class.java)
                // NEW_TASK lets startActivity work when context is not an Activity, such as an
                // application context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("Url_link", arrayList[position].getmLiveClassUrl())
                intent.putExtra("File_Type","video link")
                context.startActivity(intent)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
