/*
 * Checks BatchItemAdapter and PendriverItemAdapter against the same three batches. It covers row
 * names, the paid label, the student-list and image buttons, a filter whose expected results show
 * it ignores case, and the edit button's extras. check holds the shared assertions and takes each
 * adapter's filter as a Consumer. It returns the type extra sent by the edit button, so each test
 * asserts its own value.
 */
package com.zalridex.schoolmanagementsystem;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevia.logisticbookingapp.Adpater.BatchItemAdapter;
import com.cymevia.logisticbookingapp.Adpater.PendriverItemAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalridex.schoolmanagementsystem.Activity.Batch.AddBatchClassActivity;
import com.zalridex.schoolmanagementsystem.Activity.Batch.BatchClassActivity;
import com.zalridex.schoolmanagementsystem.Activity.Batch.BatchStudentListActivity;
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity;
import com.zalridex.schoolmanagementsystem.Network.model.BatchList.BatchListDatum;
import com.zalridex.schoolmanagementsystem.Network.model.BatchList.PenDriveBatchListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class BatchAdaptersTest extends TestSupport {
    /**
     * JUnit creates a new instance for each test, so every test gets a fresh host screen and list.
     */
    private final BatchClassActivity host = Robolectric.buildActivity(BatchClassActivity.class).setup().get();
    private final RecyclerView rv = new RecyclerView(host);

    private static <T> ArrayList<T> models(Class<T> type) {
        // Gson parses leniently here, accepting unquoted names and single quotes. The same array
        // fills either model class through the parameterized TypeToken, and only the third batch
        // has a banner_image.
        return new Gson().fromJson("[{batch_id:'11',batch_name:'Algebra',batch_type:'Free',batch_offer_price:'0'},"
                + "{batch_id:'12',batch_name:'Pen Physics',batch_type:'Paid',batch_offer_price:'999'},"
                + "{batch_id:'13',batch_name:'Free Chemistry',batch_type:'Paid',batch_offer_price:'499',banner_image:'u13'}]",
                TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    private <T extends View> T view(int row, int id) {
        // A 1000 by 20000 pixel layout is large enough to bind every row. Laying out again on each
        // call rebinds the rows after a filter change; without a layout,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private Intent tap(int row, int id) {
        this.<View>view(row, id).performClick();
        // Returns and consumes the next intent the host started, or null when the click started
        // nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(this.<TextView>view(i, R.id.batch_class_txt).getText().toString());
        return out;
    }

    /** Returns the type the edit button sends. */
    private String check(RecyclerView.Adapter<?> adapter, Consumer<String> filter) {
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        assertEquals(Arrays.asList("Algebra", "Pen Physics", "Free Chemistry"), names());
        assertEquals("Paid", this.<TextView>view(1, R.id.free_paid_txt).getText().toString());
        Intent students = tap(1, R.id.btn_show_student);
        assertEquals(BatchStudentListActivity.class.getName(), students.getComponent().getClassName());
        // Batch_Amount comes from batch_offer_price, which is 999 for batch 12.
        assertEquals("12|999|yes", students.getStringExtra("Batch_id") + "|" + students.getStringExtra("Batch_Amount")
                + "|" + students.getStringExtra("Edit"));
        Intent image = tap(2, R.id.batch_class_img);
        assertEquals(MaterialShowActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("u13|photo", image.getStringExtra("Url_link") + "|" + image.getStringExtra("File_Type"));

        filter.accept("PEN");
        assertEquals(Arrays.asList("Pen Physics"), names());
        filter.accept("free"); // by type, by name
        assertEquals(Arrays.asList("Algebra", "Free Chemistry"), names());
        Intent edit = tap(1, R.id.btn_view_batch);
        assertEquals(AddBatchClassActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1|yes", edit.getStringExtra("position") + "|" + edit.getStringExtra("Edit")); // filtered index
        filter.accept("nothing");
        assertEquals(0, adapter.getItemCount());
        filter.accept("");
        // An empty query brings back all three rows.
        assertEquals(3, adapter.getItemCount());
        return edit.getStringExtra("type");
    }

    @Test
    public void batchItemAdapterRowsButtonsImageAndFilter() {
        BatchItemAdapter adapter = new BatchItemAdapter();
        adapter.set_Data(models(BatchListDatum.class), host);
        // BatchItemAdapter's edit button sends no type extra, while the pen drive adapter sends
        // "1".
        assertEquals(null, check(adapter, adapter::filter));
    }

    @Test
    public void pendriveAdapterRowsButtonsImageAndFilter() {
        PendriverItemAdapter adapter = new PendriverItemAdapter();
        adapter.set_Data(models(PenDriveBatchListData.class), host);
        assertEquals("1", check(adapter, adapter::filter));
    }
}
