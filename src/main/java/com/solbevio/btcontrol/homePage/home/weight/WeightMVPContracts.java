package com.solbevio.btcontrol.homePage.home.weight;

import android.content.Context;

import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.List;

/**
 * The home weight page: the presenter loads the shown member's weighings, the view shows them.
 */
public interface WeightMVPContracts {

    interface View {
        /** The newest weighings of the member, newest first. */
        void showWeightDataList(List<WeightEntity> dataList);

        /** The weighings of the next page, to append. */
        void showNextPage(List<WeightEntity> dataList);

        /** The list again after a weighing was added by hand. */
        void showHandAddWeight(List<WeightEntity> data);

        /** The weighing at this list position was deleted. */
        void removeItem(int position);

        void setLoadingUI(boolean showLoadingUI);
    }

    interface Presenter {
        void setContext(Context context);

        /** Loads the first page of the current member's weighings. */
        void initData();

        void loadNextPageData();

        /** Deletes the weighing at this list position. */
        void removeItem(int position);

        /** The member whose weighings are shown; null before the first load. */
        RoleInfo getShowingRoleInfo();
    }
}
