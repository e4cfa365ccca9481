/*
 * Lists quizzes and sends each tap to the matching quiz screen. onBindViewHolder writes the title
 * and description, hides the edit and student-list icons when user_type is "4", and wires three
 * listeners. The view icon branches on user_type and on the quiz's attempt count: user_type "4"
 * with at least one attempt goes to QuizResultActivity, and every other case goes to
 * AllQuizQuestionActivity. Edit and student-list taps pass the row position as a string rather
 * than the quiz object, and all launches use NEW_TASK so a non-Activity context can start them.
 */
package com.cymevia.logisticbookingapp.Adpater

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalridex.schoolmanagementsystem.Activity.DailyQuiz.AddQuizQuestionActivity
import com.zalridex.schoolmanagementsystem.Activity.DailyQuiz.AllQuizQuestionActivity
import com.zalridex.schoolmanagementsystem.Activity.DailyQuiz.QuizResultActivity
import com.zalridex.schoolmanagementsystem.Activity.DailyQuiz.QuizStudentListActivity
import com.zalridex.schoolmanagementsystem.Network.model.MainQuizList.QuizDatum
import com.zalridex.schoolmanagementsystem.R

/**
 * auth_id is sent only as student_id to the result screen, while user_type decides both which
 * icons are visible and where the view tap leads.
 */
class PastQuizListItemAdapter(var auth_id : String,var user_type : String, private var arrayList: List<QuizDatum>, private val context: Context) :
    RecyclerView.Adapter<PastQuizListItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.daily_quiz_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Prefixing with "" turns the value into a String, so a null title or description shows as
        // the text "null".
        holder.itemView.findViewById<TextView>(R.id.test_title_txt).text=""+arrayList[position].quizTitle
        holder.itemView.findViewById<TextView>(R.id.test_desc_txt).text=""+arrayList[position].quizDescription

        if(user_type.equals("4")){
            holder.itemView.findViewById<TextView>(R.id.edit_img).visibility=View.GONE
            holder.itemView.findViewById<TextView>(R.id.students_quiz_img).visibility=View.GONE

        }else{
            holder.itemView.findViewById<TextView>(R.id.edit_img).visibility=View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.students_quiz_img).visibility=View.VISIBLE

        }

        holder.itemView.findViewById<TextView>(R.id.view_img).setOnClickListener {
            if(user_type.equals("4")){

                    // getmQuizAttempted must hold a whole number: "2" opens the results and "0"
                    // opens the question list, while a non-numeric or null value makes parseInt
                    // throw inside the click.
                    if (Integer.parseInt(arrayList[position].getmQuizAttempted()) > 0) {
                        val intent = Intent(context, QuizResultActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("quiz_result_id", ""+arrayList[position].getmQuizResultId())
                        intent.putExtra("student_id", ""+ auth_id)
                        // The result screen gets "quiz_id" in lower case, while the question list
                        // gets "Quiz_id"; extra keys are case-sensitive, so each must match what
                        // its activity reads.
                        intent.putExtra("quiz_id", ""+arrayList[position].mainQuizId)
                        context.startActivity(intent)
                    }
                    else{
                        val intent = Intent(context, AllQuizQuestionActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("Quiz_id", ""+arrayList[position].mainQuizId)
                        intent.putExtra("Quiz_name", ""+arrayList[position].quizTitle)
                        context.startActivity(intent)
                    }
            }
            else{
                val intent = Intent(context, AllQuizQuestionActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("Quiz_id", ""+arrayList[position].mainQuizId)
                intent.putExtra("Quiz_name", ""+arrayList[position].quizTitle)
                context.startActivity(intent)
            }
        }

        holder.itemView.findViewById<TextView>(R.id.edit_img).setOnClickListener {
            val intent = Intent(context, AddQuizQuestionActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Edit mode is signalled by "Edit" set to "yes" and test_type "past"; position is
                // the adapter index captured at bind time.
                intent.putExtra("Edit","yes")
                intent.putExtra("test_type","past")
                intent.putExtra("position","" + position)
                context.startActivity(intent)
        }

        holder.itemView.findViewById<TextView>(R.id.students_quiz_img).setOnClickListener {
                val intent = Intent(context, QuizStudentListActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // This listener sends test_type "running" along with the quiz id, while the edit
                // listener sends "past" and no id.
                intent.putExtra("test_type","running")
                intent.putExtra("position","" + position)
                intent.putExtra("Quiz_id",""+arrayList[position].mainQuizId)
                context.startActivity(intent)
        }

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
