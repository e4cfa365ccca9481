/*
 * Shows a list of batches for one content module and sends taps on a batch to the screen for that
 * module. The adapter is built with a user type, a module id and the batch list. onBindViewHolder
 * fills each card with a banner, name, type and a price or status label, then attaches click
 * handlers. Each handler writes the chosen batch id into Links.selected_batch_id before it acts.
 * The purchase button checks whether the batch is Free, then user_type, then module_id, and starts
 * each module screen with the module id, batch id and batch name as string extras. For an
 * unpurchased paid batch seen by user type "4", it calls the host BatchClassTActivity's
 * startPayment instead of opening a screen.
 */
package com.cymevia.logisticbookingapp.Adpater

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zalridex.schoolmanagementsystem.Activity.Batch.BatchClassTActivity
import com.zalridex.schoolmanagementsystem.Activity.Batch.BatchStudentListActivity
import com.zalridex.schoolmanagementsystem.Activity.Book.BookListActivity
import com.zalridex.schoolmanagementsystem.Activity.DailyQuiz.DailyQuizActivity
import com.zalridex.schoolmanagementsystem.Activity.Live.GetLiveClassActivity
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.StudyMaterialTActivity
import com.zalridex.schoolmanagementsystem.Activity.Test.TestListActivity
import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links
import com.zalridex.schoolmanagementsystem.Network.model.BatchList.BatchListDatum
import com.zalridex.schoolmanagementsystem.R

/**
 * user_type and module_id are compared as strings against literals such as "4" and "1", so "04" or
 * " 4" match nothing. Both are public vars, but they are only read inside binding and click
 * handlers. A change after binding reaches existing cards only when the user taps them, or when
 * the cards are bound again.
 */
class BatchItemTAdapter (
    var user_type: String,
    var module_id: String,
    private var arrayList: List<BatchListDatum>,
    private val context: Context
) : RecyclerView.Adapter<BatchItemTAdapter.ViewHolder>() {
    /**
     * Each card inflates batch_detail_item_t_layout with attachToRoot false, so the RecyclerView
     * decides when to attach the view to parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchItemTAdapter.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.batch_detail_item_t_layout, parent, false)
        return ViewHolder(v)
    }

    /**
     * The count is the size of the list passed at construction. Nothing here replaces or changes
     * that list, so the count stays fixed for the life of the adapter.
     */
    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * ViewHolder stores no view references, so every bind looks up each child view again with
     * findViewById. Each handler also reads arrayList at the position captured when the card was
     * bound.
     */
    override fun onBindViewHolder(holder: BatchItemTAdapter.ViewHolder, position: Int) {
        // Hides the student-list button on cards bound while user_type is "4". This is the only
        // place that sets its visibility.
        if (user_type == "4") {
            holder.itemView.findViewById<Button>(R.id.btn_student_list).visibility =View.GONE
        }
        // Glide loads the banner into batch_class_img and shows defaul_bg while the load runs.
        // Prefixing with "" turns a null banner into the text "null", which Glide then tries to
        // load as a path.
        Glide.with(context)
            .load("" + arrayList[position].getBannerImage())
            .placeholder(context.resources.getDrawable(R.drawable.defaul_bg))
            .into(holder.itemView.findViewById<ImageView>(R.id.batch_class_img))
        // Batch name and batch type go into text views with "" + value, so a null from either
        // getter appears as the word "null" on the card.
        holder.itemView.findViewById<TextView>(R.id.batch_class_txt).text= ""+ arrayList[position].getBatchName()
        holder.itemView.findViewById<TextView>(R.id.free_paid_txt).text= ""+ arrayList[position].getBatchType()
        // Label rule for the purchase button: a Free batch shows "View", a purchased paid batch
        // shows "Purchased", and any other batch shows its offer price. The label only describes
        // the batch; the click handler below repeats the same tests to choose an action.
        if (arrayList[position].getBatchType().equals("Free")){
            holder.itemView.findViewById<Button>(R.id.btn_purchase).text="View"
        }else{
            // Logs the purchase flag of each paid batch at error level under the "Purchase" tag on
            // every bind.
            Log.e("Purchase", " " + arrayList[position].getmIsPurchased())
            if (arrayList[position].getmIsPurchased()){
                holder.itemView.findViewById<Button>(R.id.btn_purchase).text="Purchased"

            }else{
                // The offer price is put into a fixed template. An offer price of 499 gives the
                // label "Buy Now for ₹ 499/-".
                holder.itemView.findViewById<Button>(R.id.btn_purchase).text="Buy Now for ₹ " + arrayList[position].getBatchOfferPrice() + "/-"
            }
        }
                // Tapping the whole card does something only when module_id is "5". For any other
                // module the tap stores the batch id in Links.selected_batch_id and opens nothing.
                holder.itemView.findViewById<RelativeLayout>(R.id.video_course_rel2).setOnClickListener(View.OnClickListener {
            // Links.selected_batch_id is shared state visible outside this adapter. Every handler
            // sets it before opening a screen, so later code can read the batch that was last
            // tapped.
            Links.selected_batch_id = arrayList[position].getBatchId()
          if(module_id ==  "5") {
                    val intent = Intent(context, StudyMaterialTActivity::class.java)
                    // FLAG_ACTIVITY_NEW_TASK is needed because the adapter starts activities
                    // through a plain Context. Android requires the flag when startActivity is
                    // called from a non-Activity context.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("Module_id", "" + module_id)
                    intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                    intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                    // Only this card path and the module "2" path for user type "4" add
                    // Batch_price to the Intent.
                    intent.putExtra("Batch_price", "" + arrayList[position].getBatchOfferPrice())
                    // Purchase_status is always the string "true" for a Free batch. For a paid
                    // batch it is the text of getmIsPurchased(), so either "true" or "false".
                    if (arrayList[position].getBatchType() == "Free") {
                        intent.putExtra("Purchase_status", "true")
                    } else {
                        intent.putExtra("Purchase_status", "" + arrayList[position].getmIsPurchased())
                    }
                    context.startActivity(intent)
                }


        })
        // The purchase button has three branches. Free batches open their module screen for any
        // user. Paid batches for user type "4" either open the screen or start payment, depending
        // on the purchase flag. Paid batches for any other user type open the screen without
        // checking the purchase flag.
        holder.itemView.findViewById<Button>(R.id.btn_purchase).setOnClickListener(View.OnClickListener {
            Links.selected_batch_id = arrayList[position].getBatchId()
            // Inside this branch the batch is already known to be Free, so the Purchase_status
            // checks below always send "true".
            if (arrayList[position].getBatchType() == "Free") {
               // Modules "1" and "2" both open GetLiveClassActivity. The screen can tell them
               // apart only by the Module_id extra.
               if (module_id ==  "1") {
                    val intent = Intent(context, GetLiveClassActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("Module_id", "" + module_id)
                    intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                    intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                    if (arrayList[position].getBatchType() == "Free") {
                        intent.putExtra("Purchase_status", "true")
                    } else {
                        intent.putExtra("Purchase_status", "" + arrayList[position].getmIsPurchased())
                    }
                    context.startActivity(intent)
                } else  if (module_id ==  "2") {
                    val intent = Intent(context, GetLiveClassActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("Module_id", "" + module_id)
                    intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                    intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                    if (arrayList[position].getBatchType() == "Free") {
                        intent.putExtra("Purchase_status", "true")
                    } else {
                        intent.putExtra("Purchase_status", "" + arrayList[position].getmIsPurchased())
                    }
                    context.startActivity(intent)
                }
               else if (module_id ==  "3") {
                    // Test, book and quiz screens (modules "3", "4" and "7") receive only the
                    // module id, batch id and batch name. They get no purchase status or price.
                    val intent = Intent(context, TestListActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("Module_id", "" + module_id)
                    intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                    intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                    context.startActivity(intent)
                }else if (module_id ==  "4") {
                    val intent = Intent(context, BookListActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("Module_id", "" + module_id)
                    intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                    intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                    context.startActivity(intent)
                }else if (module_id ==  "5") {
                    val intent = Intent(context, StudyMaterialTActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("Module_id", "" + module_id)
                    intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                    intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                    if (arrayList[position].getBatchType() == "Free") {
                        intent.putExtra("Purchase_status", "true")
                    } else {
                        intent.putExtra("Purchase_status", "" + arrayList[position].getmIsPurchased())
                    }
                    context.startActivity(intent)
                }else if (module_id ==  "7") {
                    val intent = Intent(context, DailyQuizActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("Module_id", "" + module_id)
                    intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                    intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                    context.startActivity(intent)
                }
            } else if (user_type == "4") {
                // A purchased paid batch gets the same module routing as a Free one. The
                // Purchase_status extra here always ends up "true", because it reflects
                // getmIsPurchased().
                if (arrayList[position].getmIsPurchased()) {
                   if (module_id ==  "1") {
                        val intent = Intent(context, GetLiveClassActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("Module_id", "" + module_id)
                        intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                        intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                    if (arrayList[position].getBatchType() == "Free") {
                        intent.putExtra("Purchase_status", "true")
                    } else {
                        intent.putExtra("Purchase_status", "" + arrayList[position].getmIsPurchased())
                    }
                        context.startActivity(intent)
                   } else if (module_id ==  "2") {
                        val intent = Intent(context, GetLiveClassActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("Module_id", "" + module_id)
                        intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                        intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                        // This path adds Batch_price from the offer price, unlike the module "1"
                        // path just above it.
                        intent.putExtra("Batch_price", "" + arrayList[position].getBatchOfferPrice())
                        if (arrayList[position].getBatchType() == "Free") {
                            intent.putExtra("Purchase_status", "true")
                        } else {
                            intent.putExtra("Purchase_status", "" + arrayList[position].getmIsPurchased())
                        }
                        context.startActivity(intent)
                   } else if (module_id ==  "3") {
                       val intent = Intent(context, TestListActivity::class.java)
                       intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                       intent.putExtra("Module_id", "" + module_id)
                       intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                       intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                       context.startActivity(intent)
                   }else if (module_id ==  "4") {
                       val intent = Intent(context, BookListActivity::class.java)
                       intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                       intent.putExtra("Module_id", "" + module_id)
                       intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                       intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                       context.startActivity(intent)
                   } else if (module_id ==  "5") {
                       val intent = Intent(context, StudyMaterialTActivity::class.java)
                       intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                       intent.putExtra("Module_id", "" + module_id)
                       intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                       intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                       if (arrayList[position].getBatchType() == "Free") {
                           intent.putExtra("Purchase_status", "true")
                       } else {
                           intent.putExtra("Purchase_status", "" + arrayList[position].getmIsPurchased())
                       }
                       context.startActivity(intent)
                   } else if (module_id ==  "7") {
                       val intent = Intent(context, DailyQuizActivity::class.java)
                       intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                       intent.putExtra("Module_id", "" + module_id)
                       intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                       intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                       context.startActivity(intent)
                   }
                }else {
                    // Unpurchased paid batch: let the hosting activity start the payment
                    if (!arrayList[position].getmIsPurchased()){
                        // Payment is started only when the adapter's context is a
                        // BatchClassTActivity. With any other host Context the tap does nothing
                        // beyond setting the selected batch id. The offer price is passed through
                        // toInt(), so an offer price of 499 calls startPayment(499, batchId).
                        if(context is BatchClassTActivity) {
                            context.startPayment(
                                arrayList[position].getBatchOfferPrice().toInt(),
                                arrayList[position].getBatchId()
                            )
                        }
                    }
                }
            } else {
               // Paid batches for any user type other than "4" take the same module routing as
               // Free batches and never reach the payment call.
               if ( module_id ==  "1") {
                    val intent = Intent(context, GetLiveClassActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("Module_id", "" + module_id)
                    intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                    intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                   if (arrayList[position].getBatchType() == "Free") {
                       intent.putExtra("Purchase_status", "true")
                   } else {
                       intent.putExtra("Purchase_status", "" + arrayList[position].getmIsPurchased())
                   }
                    context.startActivity(intent)
                } else if ( module_id ==  "2") {
                    val intent = Intent(context, GetLiveClassActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("Module_id", "" + module_id)
                    intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                    intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                    if (arrayList[position].getBatchType() == "Free") {
                        intent.putExtra("Purchase_status", "true")
                    } else {
                        intent.putExtra("Purchase_status", "" + arrayList[position].getmIsPurchased())
                    }
                    context.startActivity(intent)
                } else    if(module_id ==  "3"){
                    val intent = Intent(context, TestListActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("Module_id", "" + module_id)
                    intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                    intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                    context.startActivity(intent)
                }else if ( module_id ==  "4") {
                   val intent = Intent(context, BookListActivity::class.java)
                   intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                   intent.putExtra("Module_id", "" + module_id)
                   intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                   intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                   context.startActivity(intent)
               }else if ( module_id ==  "5") {
                   val intent = Intent(context, StudyMaterialTActivity::class.java)
                   intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                   intent.putExtra("Module_id", "" + module_id)
                   intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                   intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                   if (arrayList[position].getBatchType() == "Free") {
                       intent.putExtra("Purchase_status", "true")
                   } else {
                       intent.putExtra("Purchase_status", "" + arrayList[position].getmIsPurchased())
                   }
                   context.startActivity(intent)
               } else if (module_id ==  "7") {
                   val intent = Intent(context, DailyQuizActivity::class.java)
                   intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                   intent.putExtra("Module_id", "" + module_id)
                   intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
                   intent.putExtra("Batch_name", "" + arrayList[position].getBatchName())
                   context.startActivity(intent)
               }
            }
        })

        // The student-list button opens BatchStudentListActivity for the tapped batch with Edit
        // set to "yes". It starts no module screen and sends no Module_id.
        holder.itemView.findViewById<Button>(R.id.btn_student_list).setOnClickListener(View.OnClickListener {
            val intent = Intent(context, BatchStudentListActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("Batch_id", "" + arrayList[position].getBatchId())
            // Batch_Amount comes from getBatchPrice, not from the offer price shown on the
            // purchase button.
            intent.putExtra("Batch_Amount", "" + arrayList[position].getBatchPrice())
            intent.putExtra("Edit", "" +"yes")
            context.startActivity(intent)
        })
    }
    /**
     * The holder only wraps the inflated view. Every child lookup happens in onBindViewHolder
     * through itemView.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
