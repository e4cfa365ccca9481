/*
 * Shows pen-drive batches with a banner, name and type, and filters them by text. set_Data must
 * run first, because it stores the list and the context that onCreateViewHolder, getItemCount and
 * onBindViewHolder all dereference with !!. filter builds a fresh list from temp_all_data_List and
 * swaps it into arrayList through update_list, so the full list is kept and every search starts
 * from it. Button taps open batch screens with the batch id or the row position, and a banner tap
 * asks BatchClassActivity to show the image in full.
 */
package com.cymevia.logisticbookingapp.Adpater

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zalridex.schoolmanagementsystem.Activity.Batch.AddBatchClassActivity
import com.zalridex.schoolmanagementsystem.Activity.Batch.BatchClassActivity
import com.zalridex.schoolmanagementsystem.Activity.Batch.BatchStudentListActivity
import com.zalridex.schoolmanagementsystem.Network.model.BatchList.PenDriveBatchListData
import com.zalridex.schoolmanagementsystem.R

/**
 * Takes no constructor arguments; the list and the context arrive only through set_Data.
 */
class PendriverItemAdapter() : RecyclerView.Adapter<PendriverItemAdapter.ViewHolder>() {

    var arrayList : ArrayList<PenDriveBatchListData>? = null
    /**
     * temp_all_data_List is not replaced after set_Data, so it stays the source for every filter
     * call.
     */
    var temp_all_data_List : ArrayList<PenDriveBatchListData>? = null

    var context: Context?= null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context!!)
        val view = inflater.inflate(R.layout.batch_detail_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    fun set_Data(app_arrayList: List<PenDriveBatchListData>, app_context: Context){
        // the shown list and the full list start out as the same instance
        arrayList = app_arrayList as ArrayList<PenDriveBatchListData>
        temp_all_data_List = arrayList
        context =app_context
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Glide loads the banner into the row's image view and shows defaul_bg while the load
        // runs.
        Glide.with(context!!).load("" + arrayList!![position].bannerImage)
                .placeholder(context!!.resources.getDrawable(R.drawable.defaul_bg)).into(holder.itemView
                .findViewById<ImageView>(R.id.batch_class_img))
        holder.itemView.findViewById<TextView>(R.id.batch_class_txt).text = "" + arrayList!![position].batchName
        holder.itemView.findViewById<TextView>(R.id.free_paid_txt).text = "" + arrayList!![position].batchType

        holder.itemView.findViewById<Button>(R.id.btn_view_batch).text="Edit Batch"

        holder.itemView.findViewById<Button>(R.id.btn_show_student).setOnClickListener {
                val intent = Intent(context, BatchStudentListActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("Batch_id", "" + arrayList!![position].batchId)
                intent.putExtra("Batch_Amount", "" + arrayList!![position].batchOfferPrice)
                intent.putExtra("Edit", "yes")
                context!!.startActivity(intent)
        }

        holder.itemView.findViewById<Button>(R.id.btn_view_batch).setOnClickListener {
            val intent = Intent(context, AddBatchClassActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // position is the index in the list shown right now, so after a filter it is the index
            // within the filtered list, not the full one.
            intent.putExtra("position", "" + position)
            intent.putExtra("Edit", "yes")
            intent.putExtra("type","1")
            context!!.startActivity(intent)
        }

        // The host is checked on each tap, so banner taps do nothing when the context is any other
        // class.
        holder.itemView.findViewById<ImageView>(R.id.batch_class_img).setOnClickListener {
            if (context is BatchClassActivity){
                (context as BatchClassActivity).open_full_img(arrayList!![position].bannerImage)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun filter(text: String){
        val temp: ArrayList<PenDriveBatchListData> = arrayListOf()
        /**
         * Empty text copies the whole full list back, so the complete set shows again.
         */
        if (text.isEmpty()) {
            temp.addAll(temp_all_data_List!!)
            update_list(temp)
            notifyDataSetChanged()
        } else {
            for (model: PenDriveBatchListData in temp_all_data_List!!) {
                // Matching is a case-insensitive substring test on batchName and then batchType;
                // because of the else-if, a batch is added once even when both match, and "Free"
                // matches a type of "free".
                if (model.batchName.toString().toLowerCase().contains(text.toLowerCase())) {
                    temp.add(model)
                }

                else if (model.batchType.toString().toLowerCase().contains(text.toLowerCase())) {
                    temp.add(model)
                }
            }
            update_list(temp)
            notifyDataSetChanged()
        }
    }

    /**
     * Reassigns only the shown list; the callers run notifyDataSetChanged afterwards.
     */
    private fun update_list(temp: ArrayList<PenDriveBatchListData>) {
        arrayList = temp
    }

}
