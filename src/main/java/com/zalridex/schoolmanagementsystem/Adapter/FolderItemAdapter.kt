/*
 * Shows a list of folders as tappable cards and routes taps to other screens. onBindViewHolder
 * fills each card from arrayList, hides the menu icon when user_type equals "4", and attaches two
 * listeners. Tapping the name opens SubFolderActivity and passes on the batch, chapter, subject
 * and folder values from the constructor. Tapping the menu icon asks the host activity to show its
 * edit dialog. The list is never replaced after construction, so getItemCount always reflects the
 * list given at creation.
 */
package com.zalridex.schoolmanagementsystem.Adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.FolderNameActivity
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.StudyMaterialTActivity
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.SubFolderActivity
import com.zalridex.schoolmanagementsystem.Network.model.FolderList.FolderListDatum
import com.zalridex.schoolmanagementsystem.R

/**
 * batch_id, chapter_id, subject_name and chapter_name are the same for every row and are only
 * forwarded as intent extras; context must be one of the two activities checked below for the menu
 * icon to do anything.
 */
class FolderItemAdapter(
    private var arrayList: List<FolderListDatum>,
    var batch_id: String,
    var chapter_id: String,
    var subject_name: String,
    var chapter_name: String,
    private val context: Context,
    private var user_type: String
) :
    RecyclerView.Adapter<FolderItemAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = LayoutInflater.from(context).inflate(R.layout.folder_item_layout, parent, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        (holder.itemView.findViewById(R.id.btn_folder) as TextView).setText("" + arrayList.get(position).folderName)

        (holder.itemView.findViewById(R.id.folder_rel) as RelativeLayout).setBackgroundDrawable(context.resources.getDrawable(
            R.drawable.square_folder_shape
        ))

        // The icon is only hidden here and never made visible again, so for a given adapter the
        // result depends only on the user_type passed in.
        if (user_type.equals("4")) {
            (holder.itemView.findViewById(R.id.menu_img) as ImageView).visibility =  View.GONE
        }

        (holder.itemView.findViewById(R.id.btn_folder) as TextView).setOnClickListener {

                val intent = Intent(context, SubFolderActivity::class.java)
                // This flag lets startActivity work when context is not an Activity; without it
                // Android throws when starting an activity from a non-activity context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("Batch_id", "" + batch_id)
                intent.putExtra("Chapter_id", "" + chapter_id)
                intent.putExtra("Folder_id", "" + arrayList.get(position).folderId)
                intent.putExtra("Subject_name", "" + subject_name)
                intent.putExtra("Chapter_name", "" + chapter_name)
                intent.putExtra("Folder_name", "" + arrayList.get(position).folderName)
                // Both deeper folder levels are always sent as "0" from this list; only the
                // folder's own id and name vary per row.
                intent.putExtra("Sub_Folder_id", "0")
                intent.putExtra("Sub_Sub_Folder_id", "0")
                context.startActivity(intent)

        }
        (holder.itemView.findViewById(R.id.menu_img) as ImageView).setOnClickListener {

            val contextMain = context

            // Dispatch depends on the concrete activity type; any other context makes the tap do
            // nothing.
            if (contextMain is FolderNameActivity) {
                // Values are read at tap time, using the position captured when the row was bound.
                val folder_id = arrayList.get(position).folderId
                val folder_name = arrayList.get(position).folderName

                contextMain.edit_folder_type_dialogbox(folder_id, folder_name)
            } else if (contextMain is StudyMaterialTActivity) {
                val folder_id = arrayList.get(position).folderId
                val folder_name = arrayList.get(position).folderName

                contextMain.edit_folder_type_dialogbox(folder_id, folder_name)

            }
        }

    }


    override fun getItemCount(): Int {

        return arrayList.size
    }

}
