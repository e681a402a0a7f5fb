/*
 * Adapts a list of VideoModel entries to ListView rows with a title and a thumbnail fetched by
 * Ion. VideoActivity passes Constants.video_list itself, so entries appended there appear after
 * notifyDataSetChanged without a new adapter.
 */
package pmy.serialvideostatus2018.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import pmy.serialvideostatus2018.R;
import pmy.serialvideostatus2018.model.VideoModel;

public class VideoListAdapter extends BaseAdapter {

    Context context;
    ArrayList<VideoModel> video_list;

    public VideoListAdapter(Context context, ArrayList<VideoModel> video_list) {
        this.context = context;
        this.video_list = video_list;
    }

    @Override
    public int getCount() {
        return video_list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call; the recycled view passed in is not reused.
        View v = LayoutInflater.from(context).inflate(R.layout.video_list_item, viewGroup, false);

        TextView videotitle = v.findViewById(R.id.videotitle);
        ImageView videothm = v.findViewById(R.id.videothm);

        // Spaces in the URL are escaped before loading, so "a b.jpg" becomes "a%20b.jpg". The
        // image is scaled to 200 by 200, and the placeholder shows until it arrives.
        Ion.with(videothm).
                placeholder(R.drawable.thmbsquare).
                resize(200, 200).
                load(video_list.get(i).imgurl.replace(" ", "%20"));

        videotitle.setText(video_list.get(i).name);

        return v;
    }
}
