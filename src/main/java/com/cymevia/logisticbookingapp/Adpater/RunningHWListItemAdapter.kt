/*
 * Shows one row per homework item, filling title and description and turning three icon taps into
 * screen launches. The user_type string decides two things. With "4" the edit icon is hidden and
 * the view icon opens StudentUploadHWActivity; otherwise the edit icon shows and the view icon
 * opens StudentListHWActivity. Every launch uses the given context with FLAG_ACTIVITY_NEW_TASK, so
 * that context need not be an activity.
 */
package com.cymevia.logisticbookingapp.Adpater

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalridex.schoolmanagementsystem.Activity.HomeWork.AddHomeWorkActivity
import com.zalridex.schoolmanagementsystem.Activity.HomeWork.StudentListHWActivity
import com.zalridex.schoolmanagementsystem.Activity.HomeWork.StudentUploadHWActivity
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.OpenPDFFileActivity
import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links
import com.zalridex.schoolmanagementsystem.Network.model.HomeWorkList.HomeworkDatum
import com.zalridex.schoolmanagementsystem.R
import kotlinx.android.synthetic.main.running_hw_item_layout.view.*

class RunningHWListItemAdapter(var user_type:String, private var arrayList: List<HomeworkDatum>, private val context: Context) : RecyclerView.Adapter<RunningHWListItemAdapter.ViewHolder>() {

    // Holds no fields; onBindViewHolder reaches the row's views through the synthetic properties
    // on itemView.
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false so RecyclerView, not the inflater, adds the row to parent while
        // the parent's layout params still apply.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.running_hw_item_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    // Visibility is set in both branches because rows are recycled; setting it for one case only
    // would leave a reused row in the previous item's state.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if(user_type.equals("4")){
            holder.itemView.edit_img.visibility = View.GONE
        }else{
            holder.itemView.edit_img.visibility = View.VISIBLE
        }

        // Prefixing "" makes the value a String, so a null title shows as the text "null".
        holder.itemView.topic_name_txt.setText(""+arrayList[position].khcHomeworkTitle)
        holder.itemView.topic_desc_txt.setText(""+arrayList[position].khcDescription)


        // Each click lambda captures the position bound here. The id for this tap comes from
        // Links.running_hw_list at that position, not from arrayList, so that list must hold items
        // in the same order and be at least as long, or the tap reads another item or throws.
        holder.itemView.view_img.setOnClickListener {
            if(user_type.equals("4")){
                val intent = Intent(context, StudentUploadHWActivity::class.java)
                intent.putExtra("Home_id",""+Links.running_hw_list[position].khcHomewWorkId)
                intent.putExtra("Home_type","previous")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }else{
                val intent = Intent(context, StudentListHWActivity::class.java)
                intent.putExtra("Home_id",""+Links.running_hw_list[position].khcHomewWorkId)
                intent.putExtra("Home_type","running")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }


        }

        holder.itemView.edit_img.setOnClickListener {
            val intent = Intent(context, AddHomeWorkActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Unlike the view tap, this id is read from arrayList.
            intent.putExtra("Home_id",""+arrayList[position].khcHomewWorkId)
            intent.putExtra("Home_type","running")
            intent.putExtra("Is_Edit","yes")
            context.startActivity(intent)
        }

        holder.itemView.file_view_img.setOnClickListener {

            // Only a khcFileType of exactly "file" opens OpenPDFFileActivity with the type passed
            // through; any other value opens MaterialShowActivity with File_Type fixed to "photo".
            if(arrayList[position].khcFileType.equals("file")){
                val intent = Intent(context, OpenPDFFileActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("Url_link",arrayList[position].khcHomeWorkFile)
                intent.putExtra("File_Type",arrayList[position].khcFileType)
                intent.putExtra("Page_type","server")
                intent.putExtra("Header",arrayList[position].khcHomeworkTitle)
                context.startActivity(intent)
            }else{
                val intent = Intent(context, MaterialShowActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("Url_link",arrayList[position].khcHomeWorkFile)
                intent.putExtra("File_Type","photo")
                intent.putExtra("Header",arrayList[position].khcHomeworkTitle)
                context.startActivity(intent)
            }

        }

    }


}
