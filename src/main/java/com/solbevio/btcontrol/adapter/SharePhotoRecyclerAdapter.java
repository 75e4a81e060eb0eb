package com.solbevio.btcontrol.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ImageLoad;
import com.xiaopo.flying.poiphoto.datatype.Photo;
import com.xiaopo.flying.poiphoto.ui.adapter.PhotoAdapter;
import com.xiaopo.flying.poiphoto.ui.custom.SquareImageView;

import java.util.List;

/**
 * Shows photos in a RecyclerView with at most one selected at a time. Tapping a cell stores that
 * photo as the selection, tells OnPhotoSelectedListener and redraws every cell so only the
 * matching photo shows its shadow. refreshData swaps the list and clearSelectPhoto removes the
 * selection.
 */
public class SharePhotoRecyclerAdapter extends RecyclerView.Adapter<SharePhotoRecyclerAdapter.PhotoViewHolder> {
    private final String TAG = PhotoAdapter.class.getSimpleName();

    private List<Photo> mData;
    /**
     * The single selected photo, or null when nothing is selected.
     */
    private Photo selectPhotos;
    private int mMaxCount = 10;

    /**
     * Clearing the selection and rebinding hides the shadow on every cell.
     */
    public void clearSelectPhoto(){
        this.selectPhotos=null;
        notifyDataSetChanged();
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setMaxCount(int maxCount) {
        this.mMaxCount = maxCount;
    }


    public interface OnSelectedMaxListener {
        void onSelectedMax();
    }

    private OnSelectedMaxListener mOnSelectedMaxListener;

    public void setOnSelectedMaxListener(OnSelectedMaxListener onSelectedMaxListener) {
        this.mOnSelectedMaxListener = onSelectedMaxListener;

    }

    public interface OnPhotoSelectedListener {
        void onPhotoSelected(Photo photo, int position);
    }

    private OnPhotoSelectedListener mOnPhotoSelectedListener;

    public void setOnPhotoSelectedListener(OnPhotoSelectedListener onPhotoSelectedListener) {
        this.mOnPhotoSelectedListener = onPhotoSelectedListener;
    }

    public interface OnPhotoUnSelectedListener {
        void onPhotoUnSelected(Photo photo, int position);
    }

    private OnPhotoUnSelectedListener mOnPhotoUnSelectedListener;

    public void setOnPhotoUnSelectedListener(OnPhotoUnSelectedListener onPhotoUnSelectedListener) {
        this.mOnPhotoUnSelectedListener = onPhotoUnSelectedListener;
    }

    public Photo getSelectedPhotos() {
        return selectPhotos;
    }

    /**
     * The list reference is kept as given; until this is first called the adapter reports no
     * items.
     */
    public void refreshData(List<Photo> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.poiphoto_item_photo, parent, false);
        return new PhotoViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {

        // The selection is matched with equals, so after refreshData a photo equal to the old
        // selection still shows as selected.
        if(selectPhotos!=null&&mData.get(position).equals(selectPhotos)){
            holder.mShadow.setVisibility(View.VISIBLE);
        }else{
            holder.mShadow.setVisibility(View.GONE);
        }

        String uri = mData.get(position).getPath();

        // Loads the local file at the photo's path, with push_default shown as the placeholder.
        ImageLoad.setLocalImager(holder.mIvPhoto, uri, R.mipmap.push_default);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the callback, so getSelectedPhotos called inside
                // onPhotoSelected already returns the tapped photo.
                selectPhotos = mData.get(position);
                if (mOnPhotoSelectedListener != null) {
                    mOnPhotoSelectedListener.onPhotoSelected(selectPhotos, position);
                }
                // A full refresh is needed to remove the shadow from the previously selected cell,
                // which is not tracked by position.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        SquareImageView mIvPhoto;
        View mShadow;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = (SquareImageView) itemView.findViewById(R.id.iv_photo);
            mShadow = itemView.findViewById(R.id.shadow);
        }
    }
}
