/*
 * Shows a list of study materials in a RecyclerView and sends each row's clicks back to the
 * hosting screen. setData must be called first, because it stores the list, the user type and the
 * Context that inflation, Glide and every click handler rely on. onBindViewHolder fills each row
 * and sets its click handlers. Each handler checks which of four study-material activities the
 * Context is and calls that activity's download, view, message, delete or edit method. filter
 * always searches the full list kept by setData, so it can narrow and restore the visible rows.
 */
package com.cymevia.logisticbookingapp.Adpater

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.FolderNameActivity
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.OpenPDFFileActivity
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.PlayerActivity
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.StudyMaterialActivity
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.SubFolderActivity
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.SubSubFolderActivity
import com.zalridex.schoolmanagementsystem.Activity.URLMediaPlayerActivity
import com.zalridex.schoolmanagementsystem.Network.model.StudyMaterial.StudyMaterialList
import com.zalridex.schoolmanagementsystem.R

import java.util.Locale

/**
 * Keeps two lists: the full list from setData and the visible list, which is either that list or a
 * filtered copy; getItemCount and binding read only the visible one.
 */
class StudyMaterialItemAdapter : RecyclerView.Adapter<StudyMaterialItemAdapter.ViewHolder>() {

    /**
     * Set only by setData; stays null until then, and the !! dereferences and inflation below rely
     * on it being set before any row is created or bound.
     */
    var context: Context? = null
    /**
     * Visible rows; filter replaces it with a new list through update_list, while setData points
     * it at the caller's list.
     */
    var arrayList: List<StudyMaterialList> = ArrayList()
    /**
     * Full unfiltered list from setData, used as the source for every filter pass so that a later,
     * wider query can bring back rows an earlier one hid.
     */
    var temp_all_data_List: List<StudyMaterialList>? = ArrayList()
    /**
     * Compared only with "4", which switches off the edit and delete icons and sends row clicks
     * through the host's attempt-checked view call.
     */
    var user_type = ""

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Inflates through the Context stored by setData, not parent.context, so setData has to run
     * before the RecyclerView asks for holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.study_material_new_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * Replaces all data at once and refreshes every row; both list fields start out as the same
     * list instance.
     */
    fun setData(
        app_user_type: String,
        app_arrayList: List<StudyMaterialList>,
        app_context: Context,
    ) {
        user_type = app_user_type
        this.arrayList = app_arrayList
        temp_all_data_List = app_arrayList
        context = app_context
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Every row sets all three icons explicitly because holders are reused; leaving out the
        // else branch would let a recycled row keep visibility set for a different user type.
        if (user_type == "4") {
            holder.itemView.findViewById<ImageView>(R.id.delete_icon).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.edit_icon).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.download_img).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.delete_icon).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.edit_icon).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.download_img).visibility = View.VISIBLE
        }

        // Picks the type icon by exact string match. Only the photo check also accepts a
        // capitalised form, so "File" or "Audio" fall through to the last branch.
        if (arrayList[position].studyMaterialFileType.equals("photo") || arrayList[position].studyMaterialFileType.equals(
                "Photo"
            )
        ) {
            Glide.with(context!!).load(context!!.resources.getDrawable(R.drawable.ic_gallery))
                .into(holder.itemView.findViewById<ImageView>(R.id.img_icon))
        } else if (arrayList[position].studyMaterialFileType.equals("file")) {
            Glide.with(context!!).load(context!!.resources.getDrawable(R.drawable.ic_pdf_file))
                .into(holder.itemView.findViewById<ImageView>(R.id.img_icon))
        } else if (arrayList[position].studyMaterialFileType.equals("audio")) {
            Glide.with(context!!).load(context!!.resources.getDrawable(R.drawable.ic_headphones))
                .into(holder.itemView.findViewById<ImageView>(R.id.img_icon))
        } else if (arrayList[position].studyMaterialFileType.equals("video link")) {
            Glide.with(context!!).load(context!!.resources.getDrawable(R.drawable.ic_youtube))
                .into(holder.itemView.findViewById<ImageView>(R.id.img_icon))
        } else {
            Glide.with(context!!).load(context!!.resources.getDrawable(R.drawable.ic_youtube))
                .into(holder.itemView.findViewById<ImageView>(R.id.img_icon))
            holder.itemView.findViewById<ImageView>(R.id.download_img).visibility = View.GONE
        }

        // Concatenating with an empty string turns a null name into the text "null" rather than
        // failing.
        holder.itemView.findViewById<TextView>(R.id.folder_name).text =
            "" + arrayList[position].studyMaterialName

        // Loads the remote thumbnail and shows the gradient drawable while it loads.
        Glide.with(context!!).load(arrayList[position].getmStudyMaterialFileThumbnail())
            .placeholder(
                context!!.resources.getDrawable(R.drawable.grdient_primary_color)
            ).into(holder.itemView.findViewById<ImageView>(R.id.thumbnail_img));

        // An attempt limit of "0" is shown as unlimited. Otherwise the remaining count is shown;
        // for example, a limit of "3" with remaining "1" displays "Attempt Left : 1".
        if (arrayList[position].studyMaterialAttempts.equals("0")) {
            holder.itemView.findViewById<TextView>(R.id.created_date_txt).text =
                "Attempt Left : Unlimited"

        } else {
            holder.itemView.findViewById<TextView>(R.id.created_date_txt).text =
                "Attempt Left : " + arrayList[position].getmRemainingAttempts()
        }
        holder.itemView.findViewById<TextView>(R.id.material_id).text =
            "" + arrayList[position].studyMaterialId

        (holder.itemView.findViewById<ImageView>(R.id.download_img)).setOnClickListener {

            // Download passes the file reference, type and name to whichever of the four host
            // activities holds this adapter; any other Context makes the tap do nothing.
            if (context is FolderNameActivity) {
                Log.e("material", " " + arrayList[position].studyMaterialFile)
                (context as FolderNameActivity).download(
                    arrayList[position].studyMaterialFile,
                    arrayList[position].studyMaterialFileType,
                    arrayList[position].studyMaterialName)
            } else if (context is SubFolderActivity) {
                Log.e("material", " " + arrayList[position].studyMaterialFile)
                (context as SubFolderActivity).download(
                    arrayList[position].studyMaterialFile,
                    arrayList[position].studyMaterialFileType,
                    arrayList[position].studyMaterialName)
            } else if (context is SubSubFolderActivity) {
                Log.e("material", " " + arrayList[position].studyMaterialFile)
                (context as SubSubFolderActivity).download(
                    arrayList[position].studyMaterialFile,
                    arrayList[position].studyMaterialFileType,
                    arrayList[position].studyMaterialName)
            } else if (context is StudyMaterialActivity) {
                Log.e("material", " " + arrayList[position].studyMaterialFile)
                (context as StudyMaterialActivity).download(
                    arrayList[position].studyMaterialFile,
                    arrayList[position].studyMaterialFileType,
                    arrayList[position].studyMaterialName)
            }
        }

        // Tapping the whole row card opens the material; how it opens depends on user_type.
        val cv = holder.itemView.findViewById<RelativeLayout>(R.id.batch_class_cv)
        cv.setOnClickListener {
            // For user type "4", viewing goes through the host's
            // api_calling_for_view_study_material, and attempt limits are checked here first.
            if (user_type == "4") {
                // Both counts are parsed with toInt, so a non-numeric or null value throws when
                // tapped; a limit of 0 skips the remaining-attempt check and views directly.
                if (arrayList[position].studyMaterialAttempts.toInt() != 0) {
                    // With a limit set, a remaining count of 0 calls the host's mes() instead of
                    // viewing. For example, limit "3" with remaining "0" leads to mes(), while
                    // remaining "2" calls the view API.
                    if (arrayList[position].getmRemainingAttempts().toInt() != 0) {
                        if (context is StudyMaterialActivity) {
                            (context as StudyMaterialActivity).api_calling_for_view_study_material(
                                arrayList[position].studyMaterialId,
                                arrayList[position].studyMaterialFile,
                                arrayList[position].studyMaterialFileType,
                                arrayList[position].studyMaterialName)
                        }

                        if (context is FolderNameActivity) {
                            (context as FolderNameActivity).api_calling_for_view_study_material(
                                arrayList[position].studyMaterialId,
                                arrayList[position].studyMaterialFile,
                                arrayList[position].studyMaterialFileType,
                                arrayList[position].studyMaterialName)
                        }
                        if (context is SubFolderActivity) {
                            (context as SubFolderActivity).api_calling_for_view_study_material(
                                arrayList[position].studyMaterialId,
                                arrayList[position].studyMaterialFile,
                                arrayList[position].studyMaterialFileType,
                                arrayList[position].studyMaterialName)
                        }
                        if (context is SubSubFolderActivity) {
                            (context as SubSubFolderActivity).api_calling_for_view_study_material(
                                arrayList[position].studyMaterialId,
                                arrayList[position].studyMaterialFile,
                                arrayList[position].studyMaterialFileType,
                                arrayList[position].studyMaterialName)
                        }
                    } else {
                        // These are separate if statements rather than else-if, but a Context
                        // matches at most one of these activity types, so only one call runs.
                        if (context is StudyMaterialActivity) {
                            (context as StudyMaterialActivity).mes()
                        }
                        if (context is FolderNameActivity) {
                            (context as FolderNameActivity).mes()
                        }
                        if (context is SubFolderActivity) {
                            (context as SubFolderActivity).mes()
                        }
                        if (context is SubSubFolderActivity) {
                            (context as SubSubFolderActivity).mes()
                        }
                    }
                } else {
                    // Unlimited materials always go straight to the host's view call, with no
                    // remaining-attempt check.
                    if (context is StudyMaterialActivity) {
                        (context as StudyMaterialActivity).api_calling_for_view_study_material(
                            arrayList[position].studyMaterialId,
                            arrayList[position].studyMaterialFile,
                            arrayList[position].studyMaterialFileType,
                            arrayList[position].studyMaterialName)
                    }

                    if (context is FolderNameActivity) {
                        (context as FolderNameActivity).api_calling_for_view_study_material(
                            arrayList[position].studyMaterialId,
                            arrayList[position].studyMaterialFile,
                            arrayList[position].studyMaterialFileType,
                            arrayList[position].studyMaterialName)
                    }
                    if (context is SubFolderActivity) {
                        (context as SubFolderActivity).api_calling_for_view_study_material(
                            arrayList[position].studyMaterialId,
                            arrayList[position].studyMaterialFile,
                            arrayList[position].studyMaterialFileType,
                            arrayList[position].studyMaterialName)
                    }
                    if (context is SubSubFolderActivity) {
                        (context as SubSubFolderActivity).api_calling_for_view_study_material(
                            arrayList[position].studyMaterialId,
                            arrayList[position].studyMaterialFile,
                            arrayList[position].studyMaterialFileType,
                            arrayList[position].studyMaterialName)
                    }
                }
            } else {
                // Other user types open the viewer activity directly. Every intent carries the
                // same three extras: Url_link, File_Type and Header.
                if (arrayList[position].studyMaterialFileType.equals("video link")) {
                    val it = Intent(context, PlayerActivity::class.java)
                    // NEW_TASK lets startActivity work even when the stored Context is not an
                    // Activity.
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    it.putExtra("Url_link", arrayList[position].studyMaterialFile)
                    it.putExtra("File_Type", arrayList[position].studyMaterialFileType)
                    it.putExtra("Header", "" + arrayList[position].studyMaterialName)
                    context!!.startActivity(it)
                } else if (arrayList[position].studyMaterialFileType.equals("video")) {
                    val it = Intent(context, PlayerActivity::class.java)
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    it.putExtra("Url_link", arrayList[position].studyMaterialFile)
                    it.putExtra("File_Type", arrayList[position].studyMaterialFileType)
                    it.putExtra("Header", "" + arrayList[position].studyMaterialName)
                    context!!.startActivity(it)
                } else if (arrayList[position].studyMaterialFileType.equals("file")) {
                    val it = Intent(context, OpenPDFFileActivity::class.java)
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    it.putExtra("Url_link", arrayList[position].studyMaterialFile)
                    it.putExtra("File_Type", arrayList[position].studyMaterialFileType)
                    it.putExtra("Header", "" + arrayList[position].studyMaterialName)
                    it.putExtra("Page_type", "server")
                    context!!.startActivity(it)
                } else if (arrayList[position].studyMaterialFileType.equals("audio"))
                {
                    // Audio goes to URLMediaPlayerActivity, again with Page_type "server".
                    val it = Intent(context, URLMediaPlayerActivity::class.java)
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    it.putExtra("Url_link", arrayList[position].studyMaterialFile)
                    it.putExtra("File_Type", arrayList[position].studyMaterialFileType)
                    it.putExtra("Header", "" + arrayList[position].studyMaterialName)
                    it.putExtra("Page_type", "server")
                    context!!.startActivity(it)
                } else{
                    // Photos and any unrecognised type open MaterialShowActivity, with no
                    // Page_type extra.
                    val it = Intent(context, MaterialShowActivity::class.java)
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    it.putExtra("Url_link", arrayList[position].studyMaterialFile)
                    it.putExtra("File_Type", arrayList[position].studyMaterialFileType)
                    it.putExtra("Header", "" + arrayList[position].studyMaterialName)
                    context!!.startActivity(it)
                }
            }
        }

        // Delete passes the host's localised confirmation text and the material id; the host is
        // responsible for confirming and removing the item.
        holder.itemView.findViewById<ImageView>(R.id.delete_icon).setOnClickListener {
            if (context is StudyMaterialActivity) {
                (context as StudyMaterialActivity).delete_app_dilogbox(
                    (context as StudyMaterialActivity).resources.getString(R.string.lbl_delete_mes),
                    arrayList[position].studyMaterialId
                )
            }
            if (context is FolderNameActivity) {
                (context as FolderNameActivity).delete_app_dilogbox(
                    (context as FolderNameActivity).resources.getString(R.string.lbl_delete_mes),
                    arrayList[position].studyMaterialId
                )
            }
            if (context is SubFolderActivity) {
                (context as SubFolderActivity).delete_app_dilogbox(
                    (context as SubFolderActivity).resources.getString(R.string.lbl_delete_mes),
                    arrayList[position].studyMaterialId
                )
            }
            if (context is SubSubFolderActivity) {
                (context as SubSubFolderActivity).delete_app_dilogbox(
                    (context as SubSubFolderActivity).resources.getString(R.string.lbl_delete_mes),
                    arrayList[position].studyMaterialId
                )
            }
        }

        // Edit passes the bound adapter position, which indexes the visible list; after filtering
        // it can differ from the item's index in the full list.
        holder.itemView.findViewById<ImageView>(R.id.edit_icon).setOnClickListener {
            if (context is StudyMaterialActivity) {
                (context as StudyMaterialActivity).edit_study_material(position)
            }
            if (context is FolderNameActivity) {
                (context as FolderNameActivity).edit_study_material(position)
            }
            if (context is SubFolderActivity) {
                (context as SubFolderActivity).edit_study_material(position)
            }
            if (context is SubSubFolderActivity) {
                (context as SubSubFolderActivity).edit_study_material(position)
            }
        }
    }

    /**
     * Rebuilds the visible list from temp_all_data_List and refreshes every row. It compares
     * studyMaterialFileType, not the material name, case-insensitively in the default locale.
     */
    fun filter(text: String) {
        val temp: ArrayList<StudyMaterialList> = java.util.ArrayList()
        // An empty query restores a copy of the full list.
        if (text.isEmpty()) {
            temp.addAll(temp_all_data_List!!)
            update_list(temp)
            notifyDataSetChanged()
        } else {
            // Keeps each item whose type contains the query as a substring; for example, "Vid"
            // keeps both "video" and "video link". toString turns a null type into "null", so a
            // query such as "nu" matches items with no type.
            for (data in temp_all_data_List!!) {
                if (data.studyMaterialFileType.toString().lowercase(Locale.getDefault())
                        .contains(text.lowercase(Locale.getDefault()))
                ) {
                    temp.add(data)
                }
            }
            update_list(temp)
            notifyDataSetChanged()
        }
    }

    /**
     * Only swaps the reference; callers must call notifyDataSetChanged afterwards, as filter does.
     */
    private fun update_list(temp: ArrayList<StudyMaterialList>) {
        arrayList = temp
    }
}
