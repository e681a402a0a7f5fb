/*
 * Binds a list of RecycleModel entries to RecyclerView rows, each showing the entry's name and an
 * image loaded with Ion from the entry's description field. onCreateViewHolder inflates
 * recycle_item and wraps it in a MyView, which looks up its two views once. onBindViewHolder then
 * fills those cached views for whatever position the RecyclerView asks for.
 */
package pmy.serialvideostatus2018.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import pmy.serialvideostatus2018.R;
import pmy.serialvideostatus2018.model.RecycleModel;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyView> {

    /**
     * Held by reference, so getItemCount reflects later changes to the caller's list.
     */
    ArrayList<RecycleModel> rlist;
    Context context;

    public RecyclerViewAdapter(Context context, ArrayList<RecycleModel> list) {

        this.context = context;
        this.rlist = list;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_item, viewGroup, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(MyView myView, int i) {

        RecycleModel recycleModel = rlist.get(i);

        myView.r_txt.setText(recycleModel.name);

        // Ion shows the placeholder until the load finishes, and it uses the description string as
        // the image source.
        Ion.with(myView.r_img).placeholder(R.drawable.thmbsquare).load(recycleModel.description);


    }

    @Override
    public int getItemCount() {
        return rlist.size();
    }


    /**
     * Caches the row's image and text views so binding does not repeat the findViewById lookups.
     */
    public class MyView extends RecyclerView.ViewHolder {

        ImageView r_img;
        TextView r_txt;

        public MyView(View itemView) {
            super(itemView);

            r_img = itemView.findViewById(R.id.r_img);
            r_txt = itemView.findViewById(R.id.r_txt);
        }
    }

}
