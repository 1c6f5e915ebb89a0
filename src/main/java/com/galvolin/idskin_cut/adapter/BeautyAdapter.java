/*
 * Binds a list of Beauty items to beauty_item rows that show each name, and turns a row click into
 * a launch of OpenDetails_Activity with that name under the "name" extra. Before launching, the
 * click handler checks the camera, read-storage and write-storage permissions in that order. The
 * first one not granted is requested with request code 1, and the click ends there. The list is
 * read again on click, at the position captured when the row was bound.
 */
package com.galvolin.idskin_cut.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.activity.OpenDetails_Activity;
import com.galvolin.idskin_cut.bean.Beauty;

import java.util.List;

public class BeautyAdapter extends RecyclerView.Adapter<BeautyAdapter.BeautyViewHolder> {

    private List<Beauty> data;
    private Context mContext;
    /**
     * Permission checks and requests go through this activity, while mContext is used only to
     * start the detail screen.
     */
    Activity homeMenu_activity;

    public BeautyAdapter(List<Beauty> data, Context mContext,Activity homeMenu_activity) {
        this.data = data;
        this.mContext = mContext;
        this.homeMenu_activity=homeMenu_activity;
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without adding it; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.beauty_item, parent, false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BeautyViewHolder holder, final int position) {
        Beauty beauty = data.get(position);
        holder.nameTv.setText(beauty.getName());
        holder.ll_beauty_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because each missing grant ends the click, reaching the details can take several
                // taps: with nothing granted and each prompt accepted, the first tap asks for the
                // camera, the second for read storage, the third for write storage, and only the
                // fourth opens the screen.
                if (ActivityCompat.checkSelfPermission(homeMenu_activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(homeMenu_activity, new String[]{Manifest.permission.CAMERA}, 1);
                    return;
                }
                if (ActivityCompat.checkSelfPermission(homeMenu_activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(homeMenu_activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    return;
                }
                if (ActivityCompat.checkSelfPermission(homeMenu_activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(homeMenu_activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                }
                Intent intent=new Intent(mContext, OpenDetails_Activity.class);
                Bundle bundle=new Bundle();
                bundle.putString("name", data.get(position).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        LinearLayout ll_beauty_item;
        /**
         * The views are looked up once per inflated row, so binding a recycled row reuses them.
         */
        public BeautyViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.name_item);
            ll_beauty_item = view.findViewById(R.id.ll_beauty_item);
        }
    }
}
