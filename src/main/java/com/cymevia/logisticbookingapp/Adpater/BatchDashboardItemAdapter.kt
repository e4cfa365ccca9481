/*
 * Shows the list of BatchListDatum it is given and changes their selection flags in place, so
 * whoever else holds the same item objects sees the new flags. A tap clears the flag on every
 * item, sets it on the tapped one, copies that item's batchId into Links.selected_batch_id and
 * redraws the whole list.
 */
package com.cymevia.logisticbookingapp.Adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links
import com.zalridex.schoolmanagementsystem.Network.model.BatchList.BatchListDatum
import com.zalridex.schoolmanagementsystem.R

/**
 * The home screen's horizontal batch strip: one card a batch with its image and name; the batch
 * flagged is_selected is drawn as selected; a tap makes that card's batch the one selected.
 */
class BatchDashboardItemAdapter(val arrayList: List<BatchListDatum>, val context: Context) :
    RecyclerView.Adapter<BatchDashboardItemAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.batch_dashboard_item_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The placeholder drawable shows until Glide has loaded bannerImage into the card's image
        // view.
        Glide.with(context).load("" + arrayList[position].bannerImage)
            .placeholder(context.resources.getDrawable(R.drawable.defaul_bg))
            .into(holder.itemView.findViewById<ImageView>(R.id.batch_class_img))
        val name = holder.itemView.findViewById<TextView>(R.id.batch_class_txt)
        name.text = "" + arrayList[position].batchName
        // The selected batch gets the filled shape and every other batch gets the outlined one,
        // chosen again on each bind.
        name.setBackgroundResource(if (arrayList[position].getIs_selected()) R.drawable.bg_btn_shape else R.drawable.bg_btn_border_shape)
        holder.itemView.setOnClickListener {
            // Clearing every flag first leaves one selected batch after the tap. The full
            // notifyDataSetChanged is needed because the card that was selected before may be
            // anywhere in the list and must lose its filled background too.
            for (batch in arrayList) batch.setIs_selected(false)
            arrayList[position].setIs_selected(true)
            // This static field is state shared outside the adapter, so it changes at the same
            // moment as the flags.
            Links.selected_batch_id = arrayList[position].batchId
            notifyDataSetChanged()
        }
    }
}
