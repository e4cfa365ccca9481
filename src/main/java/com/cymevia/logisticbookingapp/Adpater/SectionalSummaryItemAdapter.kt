/*
 * Shows per-section test result counts, one row per SectionalSummary, writing the attempted,
 * correct, incorrect and skipped values into the four text views of sectional_summary_item_layout.
 */
package com.cymevia.logisticbookingapp.Adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalridex.schoolmanagementsystem.Network.model.AdminSideTestResultPreview.SectionalSummary
import com.zalridex.schoolmanagementsystem.R
import kotlinx.android.synthetic.main.sectional_summary_item_layout.view.*

class SectionalSummaryItemAdapter(private var arrayList: List<SectionalSummary>, private val context: Context) : RecyclerView.Adapter<SectionalSummaryItemAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.sectional_summary_item_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    // Each count is prefixed with "" so that numeric or null values become text; a null count
    // shows as "null".
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.itemView.section_value_txt.setText(""+arrayList[position].sectionAttempted)
        holder.itemView.correct_value_txt.setText(""+arrayList[position].sectionCorrect)
        holder.itemView.incorrect_value_txt.setText(""+arrayList[position].sectionIncorrect)
        holder.itemView.skipped_value_txt2.setText(""+arrayList[position].sectionSkipped)

    }


}
