/*
 * Builds the main find list: adapter position 0 is a fixed header image and every later position
 * shows one category. Its data is a list of maps; each category row reads its map's entries and
 * shows the category title plus its first one or two pushes with cover, title and counts. Adapter
 * positions run one ahead of data indexes, so binding subtracts one and the row listeners report
 * data indexes to the FindMonitor set by addFindMonitor. getCategoryInfo and getPushInfo return
 * the key or value of a map's first entry, or null when the map is empty.
 */
package com.solbevio.community.encyclopedia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FindListAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * View type for category rows, returned for every position after 0.
     */
    private static final int TYPE_DATA = 1002;
    private static final int TYPE_HEAD = 1001;

    private Context context;

    private FindMonitor monitor;

    /**
     * Starts empty so the list shows just the header before data arrives; setCateData may store
     * null, which getItemCount treats as empty.
     */
    private ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>> findCateData = new ArrayList<>();

    public void setCateData(ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>> findCateData) {
        this.findCateData = findCateData;
        notifyDataSetChanged();
    }


    public FindListAdapter(Context context) {
        this.context = context;
    }


    /**
     * Takes a data index, not an adapter position: index 0 is the first category, which sits at
     * adapter position 1.
     */
    public HashMap<CategoryInfo, ArrayList<PushInfo>> getItem(int position) {
        return findCateData.get(position);
    }

    public CategoryInfo getCategoryInfo(int position) {
        HashMap<CategoryInfo, ArrayList<PushInfo>> cateData = findCateData.get(position);
        // The loop returns on its first pass, giving the first entry's key in the HashMap's
        // iteration order; an empty map falls through to null.
        for (Map.Entry<CategoryInfo, ArrayList<PushInfo>> entry : cateData.entrySet()) {
            return entry.getKey();
        }
        return null;
    }

    public ArrayList<PushInfo> getPushInfo(int position) {
        HashMap<CategoryInfo, ArrayList<PushInfo>> cateData = findCateData.get(position);
        for (Map.Entry<CategoryInfo, ArrayList<PushInfo>> entry : cateData.entrySet()) {
            // Same first-entry rule as getCategoryInfo, giving the pushes paired with that
            // category.
            return entry.getValue();
        }
        return null;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATA) {
            return new DataHolder(R.layout.find_list_item, parent, viewType);
        } else if (viewType == TYPE_HEAD) {
            return new HeadHolder(R.layout.item_find_head_view, parent, viewType);
        }
        // getItemViewType only produces TYPE_DATA and TYPE_HEAD, so it never leads here.
        return null;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Category rows sit one past their data, e.g. adapter position 3 binds findCateData index
        // 2; the header binds with no data.
        if (holder instanceof DataHolder) {
            ((DataHolder) holder).refreshData(findCateData.get(position - 1), position - 1);
        } else if (holder instanceof HeadHolder) {
            ((HeadHolder) holder).refreshData(null, 0);
        }
    }

    @Override
    public int getItemCount() {
        int count = findCateData == null ? 0 : findCateData.size();
        // The extra 1 is the header row, e.g. three categories give four rows and no data still
        // gives one.
        return count + 1;
    }

    public void addFindMonitor(FindMonitor monitor) {
        this.monitor = monitor;
    }


    private class DataHolder extends BaseHolder<HashMap<CategoryInfo, ArrayList<PushInfo>>> {

        /**
         * Containers for the first and second push shown in a row.
         */
        LinearLayout p1, p2;
        CustomTextView cateText, content1Text, content2Text, like1Text, like2Text, comment1Text, comment2Text;
        ImageView image1, image2;
        FrameLayout more;


        public DataHolder(int res, ViewGroup parent, int viewType) {
            super(res, parent, viewType);
            p1 = itemView.findViewById(R.id.parent1);
            p2 = itemView.findViewById(R.id.parent2);
            cateText = (CustomTextView) itemView.findViewById(R.id.cateText);
            image1 = (ImageView) itemView.findViewById(R.id.image1);
            image2 = (ImageView) itemView.findViewById(R.id.image2);
            more = itemView.findViewById(R.id.find_more);
            content1Text = (CustomTextView) itemView.findViewById(R.id.content1Text);
            content2Text = (CustomTextView) itemView.findViewById(R.id.content2Text);
            like1Text = (CustomTextView) itemView.findViewById(R.id.like1Text);
            like2Text = (CustomTextView) itemView.findViewById(R.id.like2Text);
            comment1Text = (CustomTextView) itemView.findViewById(R.id.comment1Text);
            comment2Text = (CustomTextView) itemView.findViewById(R.id.comment2Text);
        }

        @Override
        public void refreshData(HashMap<CategoryInfo, ArrayList<PushInfo>> cateData, final int position) {
            super.refreshData(cateData, position);
            // Every entry is drawn into the same views, so with more than one entry the last
            // iterated overwrites the earlier ones.
            for (Map.Entry<CategoryInfo, ArrayList<PushInfo>> entry : cateData.entrySet()) {
                CategoryInfo info = entry.getKey();
                ArrayList<PushInfo> pushInfo = entry.getValue();


                cateText.setText(info.getTitle());

                // One push hides the second slot with INVISIBLE, so the slot keeps its space in
                // the layout.
                if (pushInfo.size() == 1) {
                    p2.setVisibility(View.INVISIBLE);
                    // Each cover URL gets the same query suffix, with push_default as the
                    // placeholder resource.
                    ImageLoad.setPush(context, image1, pushInfo.get(0).getCover() + "?imageView2/0/w/200", R.mipmap.push_default);
                    content1Text.setText(pushInfo.get(0).getTitle());
                    like1Text.setText(pushInfo.get(0).getNlikes() + "");
                    comment1Text.setText(pushInfo.get(0).getNcomments() + "");
                } else {
                    // a recycled row may have hidden the second item
                    p2.setVisibility(View.VISIBLE);
                    // With two or more pushes only the first two are shown; any further pushes are
                    // not drawn in this row.
                    ImageLoad.setPush(context, image1, pushInfo.get(0).getCover() + "?imageView2/0/w/200", R.mipmap.push_default);
                    ImageLoad.setPush(context, image2, pushInfo.get(1).getCover() + "?imageView2/0/w/200", R.mipmap.push_default);

                    content1Text.setText(pushInfo.get(0).getTitle());
                    content2Text.setText(pushInfo.get(1).getTitle());

                    like1Text.setText(pushInfo.get(0).getNlikes() + "");
                    like2Text.setText(pushInfo.get(1).getNlikes() + "");

                    comment1Text.setText(pushInfo.get(0).getNcomments() + "");
                    comment2Text.setText(pushInfo.get(1).getNcomments() + "");
                }
            }


            // Listeners are rebound on each bind so they carry this row's data index; the first
            // slot's text and image report push index 0, the second slot's report 1.
            content1Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monitor != null) {
                        monitor.findImage(v, position, 0);
                    }
                }
            });
            content2Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monitor != null) {
                        monitor.findImage(v, position, 1);
                    }
                }
            });

            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monitor != null) {
                        monitor.findImage(v, position, 0);
                    }
                }
            });
            image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monitor != null) {
                        monitor.findImage(v, position, 1);
                    }
                }
            });

            // The more button reports only the data index, which FindFragment turns into a
            // category through getCategoryInfo.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monitor != null) {
                        monitor.more(v, position);
                    }
                }
            });

        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_DATA;
    }

    /**
     * Implemented by the host to handle taps: findImage receives the data index and push index 0
     * or 1, more receives the data index.
     */
    public interface FindMonitor {
        void findImage(View view, int p, int index);

        void more(View view, int p);
    }

    /**
     * Sets up its image once in the constructor; refreshData binds nothing, so the header stays as
     * created.
     */
    class HeadHolder extends BaseHolder<Object> {
        public HeadHolder(int res, ViewGroup parent, int viewType) {
            super(res, parent, viewType);
            ImageView img = (ImageView) itemView.findViewById(R.id.item_find_head_img);
            ViewGroup.LayoutParams params = img.getLayoutParams();
            // The header image is a quarter of the screen height, e.g. a 2000 pixel screen gives
            // 500.
            params.height = ScreenUtils.getScreenHeight(context) / 4;
            img.setLayoutParams(params);
            img.setImageResource(R.mipmap.find_head_bg);
        }

        @Override
        public void refreshData(Object data, int position) {
            super.refreshData(data, position);
        }
    }
}
