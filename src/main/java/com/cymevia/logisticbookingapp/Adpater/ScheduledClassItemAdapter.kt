/*
 * Lists live classes, showing each title, creator name and either a start date and time or a
 * live-now badge, and wires the edit, go-live and end-stream buttons. Two inputs pick each row's
 * state: getmGoLiveClassStatus() equal to "true" marks a class as live, and user_type "4" selects
 * the joining side. Taps either start another screen with FLAG_ACTIVITY_NEW_TASK or, when the
 * context is a GetLiveClassActivity, call that activity's dialog and API methods with the row's
 * data or position. With any other context those calls are skipped.
 */
package com.cymevia.logisticbookingapp.Adpater

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalridex.schoolmanagementsystem.Activity.Live.EndStreamNewActivity
import com.zalridex.schoolmanagementsystem.Activity.Live.GetLiveClassActivity
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.PlayerActivity
import com.zalridex.schoolmanagementsystem.Network.model.LiveClass.LiveClassListDatum
import com.zalridex.schoolmanagementsystem.R
import kotlinx.android.synthetic.main.scheduled_detail_item_layout.view.*

class ScheduledClassItemAdapter(private var arrayList: List<LiveClassListDatum>,
                                var user_type:String, private val context: Context) : RecyclerView.Adapter<ScheduledClassItemAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.scheduled_detail_item_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.itemView.class_name_txt.setText(""+arrayList[position].liveClassTitle)

        // With user_type "4" the button row shows only for live classes; for other user types it
        // always shows.
        if(user_type.equals("4")){
            if(arrayList[position].getmGoLiveClassStatus().equals("true")){
                holder.itemView.button_rel.visibility=View.VISIBLE
            }else{
                holder.itemView.button_rel.visibility=View.GONE
            }
        }else{
            holder.itemView.button_rel.visibility=View.VISIBLE
        }

        // Live rows hide the edit icon and date and show the live badge. The go-live button reads
        // the join string for user_type "4" and the view string otherwise, and only non-"4" users
        // see end-stream. Non-live rows reset every one of these views, which recycled rows need.
        if(arrayList[position].getmGoLiveClassStatus().equals("true")){

            holder.itemView.edit_img.visibility = View.GONE
            holder.itemView.date_time_txt.visibility = View.GONE
            holder.itemView.live_now_rel.visibility = View.VISIBLE

            if(user_type.equals("4")){
                holder.itemView.end_stream_img.visibility=View.GONE
                holder.itemView.go_live_img.setText(""+context.resources.getString(R.string.join))
            }else{
                holder.itemView.end_stream_img.visibility=View.VISIBLE
                holder.itemView.go_live_img.setText(""+context.resources.getString(R.string.view))
            }


        }else{
            holder.itemView.edit_img.visibility = View.VISIBLE
            holder.itemView.go_live_img.setText("Go Live")
            holder.itemView.date_time_txt.visibility = View.VISIBLE
            holder.itemView.live_now_rel.visibility = View.GONE
            holder.itemView.end_stream_img.visibility=View.GONE
            // Start date and time are joined with a single space.
            holder.itemView.date_time_txt.setText(arrayList[position].liveClassStartDate+" "+arrayList[position].liveClassStartTime)
        }



        holder.itemView.created_by_txt.setText(""+arrayList[position].getmLiveClassCreatedName())


        holder.itemView.edit_img.setOnClickListener {
            if(context is GetLiveClassActivity){
                context.add_live_class_dialogbox(true,position)
            }
        }

        holder.itemView.go_live_img.setOnClickListener {

            // The live check is repeated at tap time with the captured position. A live class with
            // user_type "4" asks the activity to join through its API with id, creator, URL,
            // title, creator name and method. A live class with other user types opens
            // EndStreamNewActivity. A class that is not live opens PlayerActivity with the class
            // URL as "Video Links" for "4", or the activity's go-live dialog for the rest. Both
            // not-live cases run only inside the GetLiveClassActivity check.
            if(arrayList[position].getmGoLiveClassStatus().equals("true")){
                // Join Class code
                if(user_type.equals("4")){

                    if(context is GetLiveClassActivity){
                        context.api_calling_for_join_live_class(arrayList[position].liveClassId,
                                arrayList[position].getmLiveClassCreatedBy(),
                                arrayList[position].getmLiveClassUrl(),arrayList[position].liveClassTitle,
                                arrayList[position].getmLiveClassCreatedName(),arrayList[position].getmLiveClassMethod())
                    }

                }else{
                    val intent = Intent(context, EndStreamNewActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("Live_Class_id",""+arrayList[position].liveClassId)
                    intent.putExtra("class_name",""+arrayList[position].liveClassTitle)
                    intent.putExtra("created_name",""+arrayList[position].getmLiveClassCreatedName())
                    intent.putExtra("Url_link",""+arrayList[position].getmLiveClassUrl())
                    context.startActivity(intent)
                }


            }else{

                if(context is GetLiveClassActivity){

                    if(user_type.equals("4")){

                        val intent = Intent(context, PlayerActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("Url_link",""+arrayList[position].getmLiveClassUrl())
                        intent.putExtra("File_Type","Video Links")
                        context.startActivity(intent)

                    }else{
                        context.go_live_class_dialogbox(position)
                    }




                }

            }




        }

        // Complete Class
        holder.itemView.end_stream_img.setOnClickListener {
            // End-stream is visible only on live rows for users other than "4", and passes just
            // the class id to the activity's completion call.
            if(context is GetLiveClassActivity){
                context.api_calling_for_complete_live_class(arrayList[position].liveClassId)
            }
        }



    }


}
