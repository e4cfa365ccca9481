/*
 * Shows batch records in a RecyclerView, with each row's banner loaded through Glide and its name
 * and type shown as text. set_Data must run before the list is drawn, because the context and both
 * lists start null and are force-unwrapped. temp_all_data_List holds the full set and arrayList
 * holds the rows on screen, which filter replaces.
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
import com.zalridex.schoolmanagementsystem.Network.model.BatchList.BatchListDatum
import com.zalridex.schoolmanagementsystem.R

import java.util.Locale

class BatchItemAdapter : RecyclerView.Adapter<BatchItemAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    var context: Context? = null
    var arrayList: ArrayList<BatchListDatum>? = null
    var temp_all_data_List: ArrayList<BatchListDatum>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(context!!).inflate(R.layout.batch_detail_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayList!!.size
    }


    fun set_Data(app_arrayList: List<BatchListDatum>, app_context: Context) {
        // Both fields start as the same list object; filter never edits it in place but gives
        // arrayList a new list, so the full set stays intact.
        temp_all_data_List = app_arrayList as ArrayList<BatchListDatum>?
        arrayList = app_arrayList
        context = app_context
        notifyDataSetChanged()

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The default background shows until the banner loads, and stays if loading fails.
        Glide.with(context!!)
            .load("" + arrayList!![position].bannerImage)
            .placeholder(context!!.resources.getDrawable(R.drawable.defaul_bg))
            .into(holder.itemView.findViewById<ImageView>(R.id.batch_class_img))
        holder.itemView.findViewById<TextView>(R.id.batch_class_txt).text =
            "" + arrayList!![position].batchName
        holder.itemView.findViewById<TextView>(R.id.free_paid_txt).text =
            "" + arrayList!![position].batchType
        // The same button is relabelled here and, below, opens the edit screen.
        holder.itemView.findViewById<Button>(R.id.btn_view_batch).text = "Edit Batch"
        // Each listener captures the position it was bound with, so it reads the row that was on
        // screen at bind time.
        holder.itemView.findViewById<Button>(R.id.btn_show_student).setOnClickListener {
            val intent = Intent(context, BatchStudentListActivity::class.java)
            // The start comes from the stored context rather than an activity, so the new-task
            // flag is set.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("Batch_id", "" + arrayList!![position].batchId)
            intent.putExtra("Batch_Amount", "" + arrayList!![position].batchOfferPrice)
            intent.putExtra("Edit", "yes")
            context!!.startActivity(intent)


        }
        holder.itemView.findViewById<Button>(R.id.btn_view_batch)
            .setOnClickListener {
                val intent = Intent(context, AddBatchClassActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // This index points into the current list, which may be filtered, not into the
                // full set.
                intent.putExtra("position", "" + position)
                intent.putExtra("Edit", "yes")
                context!!.startActivity(intent)
            }

        holder.itemView.findViewById<ImageView>(R.id.batch_class_img).setOnClickListener {
            // Any other kind of host ignores the tap.
            if (context is BatchClassActivity) {
                (context as BatchClassActivity).open_full_img(arrayList!![position].bannerImage)
            }
        }


    }

    // Keeps batches whose name or type contains the text, ignoring case
    fun filter(text: String) {
        val temp: ArrayList<BatchListDatum> = ArrayList<BatchListDatum>()
        // Empty text restores a copy of the full set.
        if (text.length == 0) {
            temp.addAll(temp_all_data_List!!)
            update_list(temp)
            notifyDataSetChanged()
        } else {
            for (d in temp_all_data_List!!) {

                // Typing "pai" keeps a batch of type "Paid". The else-if adds a batch only once
                // when both its name and type match.
                if (d.batchName.toString().lowercase(Locale.getDefault())
                        .contains(text.lowercase(Locale.getDefault()))
                ) {
                    temp.add(d)
                } else if (d.batchType.toString()
                        .lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))
                ) {
                    temp.add(d)
                }
            }
            update_list(temp)
            notifyDataSetChanged()
        }


    }

    /**
     * Only swaps the reference; callers must notify the adapter themselves.
     */
    private fun update_list(temp: ArrayList<BatchListDatum>?) {
        arrayList = temp
    }


}
