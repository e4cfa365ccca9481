/*
 * Displays subscription records and filters them by a search string. set_data stores the incoming
 * list both as the shown list (arrayList) and as the unfiltered source (temp_all_data_List).
 * filter builds a new list from the source and swaps it into arrayList through update_list, so the
 * source is not modified and each search starts from the full data. onBindViewHolder always reads
 * arrayList, so rows reflect the latest filter.
 */
package com.zalridex.schoolmanagementsystem.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalridex.schoolmanagementsystem.Network.model.Subscirption.SubscriptionListDatum
import com.zalridex.schoolmanagementsystem.R

import java.util.ArrayList

class SubscirptionItemAdapter() : RecyclerView.Adapter<SubscirptionItemAdapter.ViewHolder>() {

    /**
     * arrayList is what the RecyclerView shows; temp_all_data_List keeps every record from the
     * last set_data call.
     */
    var arrayList: ArrayList<SubscriptionListDatum>?  = java.util.ArrayList<SubscriptionListDatum>()
    var temp_all_data_List: ArrayList<SubscriptionListDatum>? = java.util.ArrayList<SubscriptionListDatum>()
    var context: Context? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(context)
                .inflate(R.layout.subsription_detail_item_layout, parent, false)

        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrayList!!.size

    }

    fun set_data(app_arrayList: List<SubscriptionListDatum>, app_context: Context) {

        // The list passed in must be an ArrayList at runtime for this cast to succeed.
        this.arrayList = app_arrayList as ArrayList<SubscriptionListDatum>

        // Both fields point to the same list object at this point; filter assigns a fresh list to
        // arrayList instead of editing it, so the source stays complete.
        this.temp_all_data_List = this.arrayList

        this.context = app_context

        notifyDataSetChanged()
    }

    /**
     * The amount is prefixed with the rupee sign and the batch name with a label; the address and
     * subscription name views are always hidden in this list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder.itemView.findViewById(R.id.transaction_id_txt) as TextView).setText("" +
                    arrayList!!.get(position).mSubscriptionKey)

        (holder.itemView.findViewById(R.id.amount_txt) as TextView).setText("\u20b9 " +
                    arrayList!!.get(position).subscriptionAmount)
        (holder.itemView.findViewById(R.id.batch_name_txt) as TextView).setText("Batch Name : " +
                    arrayList!!.get(position).batchName)
        (holder.itemView.findViewById(R.id.date_txt) as TextView).setText("" +
                    arrayList!!.get(position).mSubscriptionDate)
        (holder.itemView.findViewById(R.id.user_name_txt) as TextView).setText("" +
                    arrayList!!.get(position).mStudentName)
        (holder.itemView.findViewById(R.id.mobile_txt) as TextView).setText("" +
                    arrayList!!.get(position).mStudentContactNumber)

        (holder.itemView.findViewById(R.id.address_txt) as TextView).visibility = View.GONE
        (holder.itemView.findViewById(R.id.subcription_name) as RelativeLayout).visibility = View.GONE

    }

    fun filter(text: String) {

        val temp = java.util.ArrayList<SubscriptionListDatum>()

        // An empty query restores every record, copied into a new list so that later filtering
        // still leaves the source untouched.
        if (text.length == 0) {
            temp.addAll(temp_all_data_List!!)

            update_list(temp)

            notifyDataSetChanged();
        } else {
            // Matching is case-insensitive because both the query and each field are lowercased.
            val search = text.toLowerCase()

            // An entry matching on several fields is added only once
            for (d in temp_all_data_List!!) {
                val name = d.mStudentName.toString().toLowerCase()
                if (name.contains(search)) {
                    temp.add(d)
                }

                val phone_no = d.mStudentContactNumber.toString().toLowerCase()
                // Example: for the query "98", a record whose name lacks "98" but whose number is
                // "9812345678" is added here; the date check then skips it because temp already
                // holds it.
                if (!temp.contains(d) && phone_no.contains(search)) {
                    temp.add(d)
                }

                val date = d.mSubscriptionDate.toString().toLowerCase()
                if (!temp.contains(d) && date.contains(search)) {
                    temp.add(d)
                }
            }

            update_list(temp)

            // A full refresh is needed because the result can differ from the previous list in any
            // size and order.
            notifyDataSetChanged();
        }
    }

    /**
     * Only swaps the reference; callers must notify the adapter themselves, as filter does.
     */
    private fun update_list(temp: java.util.ArrayList<SubscriptionListDatum>) {
        this.arrayList = temp
    }

}
