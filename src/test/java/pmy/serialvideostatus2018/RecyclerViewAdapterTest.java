/*
 * Binds two RecycleModel rows through RecyclerViewAdapter by calling its holder methods directly,
 * without laying out the RecyclerView, and checks that each row's r_txt shows that row's name.
 */
package pmy.serialvideostatus2018;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import pmy.serialvideostatus2018.adapter.RecyclerViewAdapter;
import pmy.serialvideostatus2018.model.RecycleModel;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAdapterTest {

    @Test
    public void bindsEachRowsNameIntoItsRow() {
        // The RecyclerView serves only as the parent for inflating rows; it gets a
        // LinearLayoutManager but no adapter.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        // The image URLs go in description and are never checked; only the names are.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(parent.getContext(), new ArrayList<>(Arrays.asList(
                new RecycleModel("First", "http://statusapi.example/first.png"),
                new RecycleModel("Second", "http://statusapi.example/second.png"))));

        assertEquals(2, adapter.getItemCount());
        for (int i = 0; i < 2; i++) {
            // A fresh holder for each position, with view type 0, so one row's binding cannot
            // carry over into the next check.
            RecyclerViewAdapter.MyView holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(i == 0 ? "First" : "Second",
                    ((TextView) holder.itemView.findViewById(R.id.r_txt)).getText().toString());
        }
    }
}
