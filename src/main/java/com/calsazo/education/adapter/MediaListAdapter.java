/*
 * Lists a question's audio explanations in media_item rows and buys one through AudioApi. A tap on
 * a row's buy text stores that media in buying and starts the purchase with this adapter as
 * callback. onSuccess() marks the stored media bought and refreshes, so its button reads "已购买" and
 * is disabled, then shows a toast.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.model.QuestionMoreMediasResult.MediaItem;
import com.calsazo.education.request.AudioApi;
import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;
import com.education.studyking.R;

import java.util.ArrayList;

/**
 * Teachers' audio explanations of a question: the teacher, the length and the price. Buying one
 * spends the wallet; a refused purchase leaves it unbought.
 */
public class MediaListAdapter extends BaseAdapter implements DataCallback {
    private final Context context;
    private final ArrayList<MediaItem> medias;
    /** The explanation being bought. */
    private MediaItem buying;

    public MediaListAdapter(Context context, ArrayList<MediaItem> medias) {
        this.context = context;
        this.medias = medias;
    }

    public final ArrayList<MediaItem> getMedias() {
        return medias;
    }

    @Override
    public int getCount() {
        return medias.size();
    }

    @Override
    public MediaItem getItem(int position) {
        return medias.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.media_item, parent, false);
        }
        final MediaItem media = medias.get(position);
        ((TextView) row.findViewById(R.id.media_teacher)).setText(media.teacher_name);
        ((TextView) row.findViewById(R.id.media_duration)).setText(media.duration + "\"");
        TextView buy = (TextView) row.findViewById(R.id.media_buy);
        buy.setText(media.bought ? "已购买" : media.price + "学币");
        // A bought item's button is disabled, so taps on it don't reach the listener. The listener
        // is set on every bind, so a recycled row acts on its current media.
        buy.setEnabled(!media.bought);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buying = media;
                AudioApi api = new AudioApi(context);
                api.setCallback(MediaListAdapter.this);
                api.buyAudio(media.audio_id);
            }
        });
        return row;
    }

    @Override
    public void onSuccess(Object data) {
        buying.bought = true;
        notifyDataSetChanged();
        ToastUtil.show(context, "购买成功");
    }

    @Override
    public void onFailure(Object data) {
    }
}
