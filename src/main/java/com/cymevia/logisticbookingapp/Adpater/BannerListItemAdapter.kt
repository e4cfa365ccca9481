/*
 * Shows a list of banners, loading each banner's image into its row with Glide and a placeholder
 * drawable while it loads. Tapping a row's text or share icon is passed to the hosting screen. The
 * adapter checks at click time whether the context is HomeActivity, HomeTeacherActivity or
 * HomeStudentActivity, then calls that screen's move_from_comment or share_app. If the context is
 * none of these, taps do nothing.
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
import com.zalridex.schoolmanagementsystem.Activity.Admin.HomeActivity
import com.zalridex.schoolmanagementsystem.Activity.Student.HomeStudentActivity
import com.zalridex.schoolmanagementsystem.Activity.Teacher.HomeTeacherActivity
import com.zalridex.schoolmanagementsystem.Network.model.Banner.BannerListDatum
import com.zalridex.schoolmanagementsystem.R

class BannerListItemAdapter(
    private var arrayList: List<BannerListDatum>, private val context: Context
) : RecyclerView.Adapter<BannerListItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.banner_list_detail_item_layout, parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ViewHolder, position: Int
    ) {
        Glide.with(context)
            .load("" + arrayList[position].bannerImage)
            .placeholder(context.resources.getDrawable(R.drawable.ic_engineer))
            .into(holder.itemView.findViewById<ImageView>(R.id.banner_img))

        // Each listener captures the position and list from this bind, and the position is sent as
        // text, e.g. the third row sends "2". The three checks are separate, so only the branch
        // whose type matches the context runs.
        holder.itemView.findViewById<TextView>(R.id.batch_viewall_txt_109).setOnClickListener {
            if (context is HomeActivity) {
                context.move_from_comment(arrayList[position].bannerId, position.toString())
            }
            if (context is HomeTeacherActivity) {
                context.move_from_comment(arrayList[position].bannerId, position.toString())
            }
            if (context is HomeStudentActivity) {
                context.move_from_comment(arrayList[position].bannerId, position.toString())
            }
        }
        // Sharing needs no row data, so every row's share icon runs the same share_app on the
        // matching host screen.
        holder.itemView.findViewById<ImageView>(R.id.share_img).setOnClickListener {
            if (context is HomeActivity) {
                context.share_app()
            }
            if (context is HomeTeacherActivity) {
                context.share_app()
            }
            if (context is HomeStudentActivity) {
                context.share_app()
            }
        }
    }

    /**
     * The count comes from the list the adapter was built with.
     */
    override fun getItemCount(): Int {
        return arrayList.size
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
