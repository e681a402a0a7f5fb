/*
 * Feeds a ListView with one row per File in the array it is given, showing each file's name and a
 * small thumbnail made from it. VideoActivity builds the array with listFiles and passes it here;
 * the adapter keeps that same array, so the row count is its length.
 */
package pmy.serialvideostatus2018.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import pmy.serialvideostatus2018.R;

public class DownloadAdapter extends BaseAdapter {

    File[] listFile;
    Context context;

    public DownloadAdapter(Context context, File[] listFile) {
        this.context = context;
        this.listFile = listFile;
    }

    @Override
    public int getCount() {
        return listFile.length;
    }

    @Override
    public Object getItem(int i) {
        // Rows are identified by position only; no item object or id is provided.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call; the recycled view passed in is not reused.
        View view1 = LayoutInflater.from(context).inflate(R.layout.video_list_item, viewGroup, false);

        TextView videotitle = view1.findViewById(R.id.videotitle);
        ImageView videothm = view1.findViewById(R.id.videothm);

        // Decodes a micro-size frame synchronously on the calling thread. For a file that cannot
        // be read as video this returns null, and the image stays empty.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(listFile[i].getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
        videothm.setImageBitmap(bitmap);
        videotitle.setText(listFile[i].getName());

        return view1;
    }


}
