/*
 * Shows one article in a scrolling web view with a paged comment list under it, plus like,
 * collect, comment and share actions. The article arrives as a PushInfo parcel under the "push"
 * extra. onCreate may swap it for the copy stored in PushDataDB, builds the page URL, binds the
 * views in init and then calls initVaue to load the page and counts. Comment pages load when the
 * list asks for more, using the last shown comment's id as the cursor, and isAcommentEmpty decides
 * whether a result builds the adapter or appends to it. Every successful like, collect, posted
 * comment or count refresh writes pushInfo back to PushDataDB, and sharing fetches the cover image
 * before this activity's own onSuccess opens the share dialog.
 */
package com.solbevio.community.encyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.PushDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.model.AcommentInfo;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.scroll.WebListlView;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.ShareUtils;
import com.solbevio.community.Utils.imp.ColloctImp;
import com.solbevio.community.Utils.imp.HotImp;
import com.solbevio.community.view.CommentEditDialog;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the web view's listener, so a load error swaps in the error layout, and as the
 * HttpsCallback that receives the cover image path fetched in onRightClick.
 */
public class FindWebCommentActivity extends CommonActivity implements WebListlView.WebViewClientListener, HttpsEngine.HttpsCallback {

    private FindWebCommentActivity.ViewHolder mViewHolder;
    /**
     * The article shown on screen; onNewIntent replaces it, and the network callbacks below change
     * its id, counts and faved flag in place.
     */
    private PushInfo pushInfo;
    /**
     * Kept so the retry button can reload the same page and so sharing can pass it as the link.
     */
    protected String webUrl = "";
    private FindLogic mFindLogic;
    private CommentEditDialog mEditDialog;
    private FindCommentListAdapter mAdapter;
    /**
     * Backing list handed to the first adapter; while it is empty, reset(ArrayList) builds a new
     * adapter instead of resetting the current one.
     */
    private ArrayList<AcommentInfo> mAcomments = new ArrayList<>();
    /**
     * Stays true until the first non-empty page or a posted comment is shown, and chooses between
     * reset (which builds the list) and adapter update (which adds to it).
     */
    private boolean isAcommentEmpty = true;
    private static final String TAG = "FindWebCommentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_find_web, getResources().getColor(R.color.white), R.string.detailsHealthknowledge, true);
        // With no "push" extra the method returns before init, so mViewHolder and mFindLogic stay
        // null and the screen shows only its layout.
        pushInfo = getIntent().getParcelableExtra("push");
        if (pushInfo == null) {
            return;
        }
        setTitleStr();

        // The stored copy is looked up only when the incoming one is not faved; if a row with that
        // id exists it replaces the incoming object whole, counts and faved flag included.
        if (!pushInfo.isFaved()){
            PushInfo pushInfo1 = PushDataDB.getInstance(this).findPushInfo(pushInfo.getId());
            if (pushInfo1 != null){
                pushInfo = pushInfo1;
            }
        }

        // The page address is the base URL, then "article/", then the article's uri.
        webUrl = HttpsEngine.getBaseUrl() + "article/" + pushInfo.getUri();
        init();
        initVaue();
    }

    /**
     * Finds the first category whose id equals pushInfo.getCategories() and formats its title into
     * the screen title; with no match an empty string is formatted in.
     */
    public void setTitleStr(){
        String categories = "";
        for (CategoryInfo categoryInfo : HotImp.init(this).getPushCategorys()){
            if (categoryInfo.getId() == pushInfo.getCategories()){
                categories = categoryInfo.getTitle();
                break;
            }
        }
        setTitle(getString(R.string.detailsHealthknowledge,categories));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent with no article is ignored; otherwise the comment state is cleared so that
        // the next page builds a fresh adapter, while the views bound earlier by init are reused.
        PushInfo newPushInfo = intent.getParcelableExtra("push");
        if (newPushInfo == null) {
            return;
        }
        pushInfo = newPushInfo;
        if (mAdapter != null) {
            // Empties the visible list before the reference is dropped, so comments from the
            // previous article are not left on screen.
            mAdapter.reset(new ArrayList<AcommentInfo>());
        }
        mAcomments.clear();
        mAdapter = null;
        isAcommentEmpty = true;
        webUrl = HttpsEngine.getBaseUrl() + "article/" + pushInfo.getUri();
        initVaue();
    }

    private void initVaue() {
        // A new FindLogic is built on each call, so a reused activity gets a fresh one for the new
        // article.
        mFindLogic = new FindLogic(this);
        mViewHolder.likeNum.setText(pushInfo.getNlikes() + "");
        mViewHolder.commentNum.setText(pushInfo.getNcomments() + "");
        mViewHolder.webList.setWebViewClientListener(this);
        mViewHolder.webList.loadUrl(webUrl);
        // With id 0 the like/comment/collect bar is hidden and no like or collect state is
        // requested; otherwise the bar becomes visible only once isAlike succeeds.
        if (pushInfo.getId() == 0) {
            mViewHolder.bottomLayout.setVisibility(View.GONE);
        } else {
            likeState();
            collectState();
        }
    }

    private void collectState() {
        if (pushInfo.isFaved()) {
            mViewHolder.colloct.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sc_sel, 0, 0, 0);
            mViewHolder.colloct.setText(R.string.already_collect);
        } else {
            mViewHolder.colloct.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sc_nor, 0, 0, 0);
            mViewHolder.colloct.setText("");
        }
    }

    private void likeState() {
        // Non-null content means the article is already liked; the checked state set here is what
        // alike later reads to decide whether to add or remove a like.
        mFindLogic.getHttpsHelper().isAlike(pushInfo.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object content) {
                mViewHolder.bottomLayout.setVisibility(View.VISIBLE);
                if (content != null) {
                    mViewHolder.likeNum.setChecked(true);
                    mViewHolder.likeNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_fabulous_haved_icon, 0, 0, 0);
                } else {
                    mViewHolder.likeNum.setChecked(false);
                    mViewHolder.likeNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_fabulous_icon, 0, 0, 0);
                }
            }

            @Override
            public void onFailure(String error, int code) {
                LogUtil.e(TAG,"ERROR");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mFindLogic is null only when onCreate returned early for a missing article, and the
        // count requests below would then fail on the null pushInfo.
        if (mFindLogic == null) {
            return;
        }
        // Runs on every resume, the first one after onCreate included, so the counts shown come
        // from the server rather than from the stored row.
        updateNlicks();
        updateNComments();
    }

    /**
     * Puts the new comment in front of what the adapter holds; with [c5, c4] shown and c6 posted,
     * the list becomes [c6, c5, c4].
     */
    private void reset(AcommentInfo acommentInfo) {
        ArrayList<AcommentInfo> list = new ArrayList<>();
        list.add(acommentInfo);
        if (mAdapter != null && !mAdapter.getData().isEmpty()) {
            list.addAll(mAdapter.getData());
        }
        reset(list);
    }

    /**
     * The first call copies the comments into mAcomments and builds the adapter on it; later calls
     * hand the list to the adapter, because mAcomments is cleared only in onNewIntent.
     */
    private void reset(ArrayList<AcommentInfo> comments) {
        if (mAcomments.isEmpty()) {
            mAcomments.addAll(comments);
            mAdapter = new FindCommentListAdapter(this, mAcomments);
            mViewHolder.webList.setAdapter(mAdapter);
        } else {
            mAdapter.reset(comments);
        }
    }

    private void init() {
        mViewHolder = new FindWebCommentActivity.ViewHolder();
        mViewHolder.colloct = (CustomTextView) findViewById(R.id.find_web_collect);
        mViewHolder.webList = (WebListlView) findViewById(R.id.web_list);
        mViewHolder.bottomLayout = (FrameLayout) findViewById(R.id.lick_comment_parent);
        mViewHolder.clickLikeParent = (LinearLayout) findViewById(R.id.like_comment_count_parent);
        mViewHolder.likeNum = (CustomTextView) findViewById(R.id.find_web_lick);
        mViewHolder.commentNum = (CustomTextView) findViewById(R.id.find_web_comment);
        mViewHolder.errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        mViewHolder.errorBto = (TextView) findViewById(R.id.errorBto);
        mViewHolder.errorBto.setOnClickListener(this);
        mViewHolder.colloct.setOnClickListener(this);
        mViewHolder.likeNum.setOnClickListener(this);
        mViewHolder.commentNum.setOnClickListener(this);

        mViewHolder.webList.setOnLoadListener(new WebListlView.OnLoadListener() {
            @Override
            public void onLoad() {
                // For an id of 0 the loading flag is cleared at once, but a comment request is
                // still made.
                if (pushInfo.getId() == 0) {
                    mViewHolder.webList.setLoading(false);
                }
                getComment();
            }
        });
    }

    private void getComment() {
        final int fromuid;
        // Cursor for paging: the id of the last comment shown, or 0 when nothing is shown; with
        // ids [30, 29, 28] the next request sends 28.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            fromuid = mAdapter.getItem(mAdapter.getCount() - 1).getId();
        } else {
            fromuid = 0;
        }

        mFindLogic.getAcomment(pushInfo.getId(), fromuid, 0, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object content) {
                // A null response is ignored and the loading flag is left as it was.
                if (content == null) return;
                ArrayList<AcommentInfo> acommentInfos = JsonMapper.fromJson(content, new TypeReference<ArrayList<AcommentInfo>>() {
                });
                // An empty page marks the list as fully loaded, so it asks for no further pages.
                if (acommentInfos.isEmpty()) {
                    mViewHolder.webList.setLoadOver();
                } else {
                    mViewHolder.webList.setLoading(false);
                    // The first page builds the list through reset; later pages are appended with
                    // update.
                    if (isAcommentEmpty) {
                        reset(acommentInfos);
                    } else {
                        mAdapter.update(acommentInfos);
                    }
                    isAcommentEmpty = false;
                }
            }

            @Override
            public void onFailure(String error, int code) {
                mViewHolder.webList.setLoading(false);
            }
        });
    }

    @Override
    protected void onOtherClick(View view) {
        super.onOtherClick(view);

        // Picks the action by comparing the clicked view with the views whose click listeners init
        // set.
        if (view == mViewHolder.commentNum) {

            mEditDialog = null;
            // A fresh dialog is made on each tap, and its submit button runs addComment, which
            // reads the text from this same dialog through mEditDialog.
            mEditDialog = new CommentEditDialog(this);
            mEditDialog.addSubmitListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addComment();
                }
            });
            mEditDialog.showBottom(mViewHolder.clickLikeParent);
            mEditDialog.requestFocus();
        } else if (view == mViewHolder.likeNum) {
            // Passes the current checked state; alike flips it only once the server has answered.
            alike(mViewHolder.likeNum.isChecked());
        } else if (view == mViewHolder.errorBto) {
            // Retry: undoes the swap made in onReceivedError and loads the same URL again.
            mViewHolder.webList.setVisibility(View.VISIBLE);
            mViewHolder.errorLayout.setVisibility(View.GONE);
            mViewHolder.webList.loadUrl(webUrl);
        } else if (mViewHolder.colloct == view) {
            collect();
        }
    }

    private void collect() {
        // Removes the article from the collection when it is already faved, otherwise adds it;
        // local state, the stored row and the ColloctImp list change only on success, so a failure
        // leaves everything as it was.
        if (pushInfo.isFaved()) {
            HttpsHelper.getInstance(this).deleteColloct(pushInfo.getId(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object content) {
                    pushInfo.setFaved(false);
                    PushDataDB.getInstance(FindWebCommentActivity.this)
                            .modifyPushInfo(pushInfo);
                    ColloctImp.init(FindWebCommentActivity.this).remove(pushInfo);
                    collectState();
                }

                @Override
                public void onFailure(String error, int code) {

                }
            });
        } else {
            HttpsHelper.getInstance(this).addColloct(pushInfo.getId(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object content) {
                    pushInfo.setFaved(true);
                    PushDataDB.getInstance(FindWebCommentActivity.this)
                            .modifyPushInfo(pushInfo);
                    ColloctImp.init(FindWebCommentActivity.this).add(pushInfo);
                    collectState();
                }

                @Override
                public void onFailure(String error, int code) {

                }
            });
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    /**
     * Hides the page and comment list and shows the error layout with its retry button.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mViewHolder.webList.setVisibility(View.GONE);
        mViewHolder.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * Returns true when the content holds at least one whitespace character anywhere, so "a b"
     * gives true and "ab" gives false.
     */
    public static boolean containSpace(CharSequence content) {
        Pattern p = Pattern.compile("\\s+");
        Matcher m = p.matcher(content);
        return m.find();
    }

    private void addComment() {
        // Line breaks are removed before sending, and text that is empty after trimming is refused
        // with a toast; for example "hi\nthere" is sent as "hithere".
        String sendStr = mEditDialog.getText().toString().replace("\n", "");
        if (sendStr.trim().isEmpty()) {
            showToast(R.string.matter_comment_empty);
            return;
        }

        mFindLogic.addAcomment(pushInfo.getId(), sendStr, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object content) {
                AcommentInfo comment = (AcommentInfo) content;
                // If no comment is shown yet, the posted one starts the list; otherwise it is
                // passed to the adapter's update.
                if (isAcommentEmpty) {
                    reset(comment);
                    isAcommentEmpty = false;
                } else {
                    mAdapter.update(comment);
                }
                // The comment count is raised by one locally rather than fetched again, then saved
                // and shown.
                pushInfo.setNcomments(pushInfo.getNcomments() + 1);
                PushDataDB.getInstance(FindWebCommentActivity.this).modifyPushInfo(pushInfo);
                mViewHolder.commentNum.setText(pushInfo.getNcomments() + "");
                mViewHolder.webList.srollToListHead();
                // The dialog closes only on success, so after a failed post it stays open with the
                // typed text.
                mEditDialog.dismiss();
            }

            @Override
            public void onFailure(String error, int code) {

            }
        });
    }

    private void updateNComments() {
        mFindLogic.getHttpsHelper().getComments(pushInfo.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object content) {
                if (content == null) return;

                Map map = JsonMapper.fromJson(content, Map.class);
                // Values are read through their string form and parsed as float (the bid as
                // double), so both "3" and "3.0" give 3. The server's bid replaces the local id.
                pushInfo.setId((int) Double.parseDouble(map.get("bid").toString()));
                pushInfo.setNcomments((int) Float.parseFloat(map.get("ncomments").toString()));
                PushDataDB.getInstance(FindWebCommentActivity.this).modifyPushInfo(pushInfo);
                mViewHolder.commentNum.setText(pushInfo.getNcomments() + "");
            }

            @Override
            public void onFailure(String error, int code) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that may still be showing while the activity goes away.
        if (mEditDialog != null) {
            mEditDialog.dismiss();
            mEditDialog = null;
        }
    }

    private void alike(final boolean isCheked) {
        // The button stays disabled until either callback runs, so a second tap cannot send
        // another toggle while one is in flight.
        mViewHolder.likeNum.setEnabled(false);
        mFindLogic.toggleLike(pushInfo.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object content) {
                mViewHolder.likeNum.setEnabled(true);
                // A checked button means the article was liked, so success takes one away; with 10
                // likes it becomes 9 and the button is unchecked.
                if (isCheked) {
                    pushInfo.setNlikes(pushInfo.getNlikes() - 1);
                    mViewHolder.likeNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_fabulous_icon, 0, 0, 0);
                } else {
                    pushInfo.setNlikes(pushInfo.getNlikes() + 1);
                    mViewHolder.likeNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_fabulous_haved_icon, 0, 0, 0);
                }

                PushDataDB.getInstance(FindWebCommentActivity.this).modifyPushInfo(pushInfo);
                mViewHolder.likeNum.setText(pushInfo.getNlikes() + "");
                mViewHolder.likeNum.setChecked(!isCheked);
            }

            @Override
            public void onFailure(String error, int code) {
                mViewHolder.likeNum.setEnabled(true);
            }
        });
    }

    private void updateNlicks() {
        // Parses the reply the same way as updateNComments: the server's bid becomes the id, and
        // an nlikes of "12.0" gives 12.
        mFindLogic.getHttpsHelper().getNlicks(pushInfo.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object content) {
                if (content == null) return;
                Map map = JsonMapper.fromJson(content, Map.class);
                pushInfo.setId((int) Double.parseDouble(map.get("bid").toString()));
                pushInfo.setNlikes((int) Float.parseFloat(map.get("nlikes").toString()));
                PushDataDB.getInstance(FindWebCommentActivity.this).modifyPushInfo(pushInfo);
                mViewHolder.likeNum.setText(pushInfo.getNlikes() + "");
            }

            @Override
            public void onFailure(String error, int code) {

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Fetches the cover image from the base URL plus "article/" plus the cover name, with this
        // activity as the callback, so the image path arrives in onSuccess below.
        new ImageLoad.getImageCacheAsyncTask(this,this).execute(HttpsEngine.getBaseUrl() + "article/" + pushInfo.getCover());
    }

    /**
     * Holds the views that init looks up once, for use by the callbacks and the click handler.
     */
    private  class ViewHolder{
        WebListlView webList;
        CustomTextView likeNum, commentNum, colloct;
        FrameLayout bottomLayout;
        LinearLayout clickLikeParent,errorLayout;
        TextView errorBto;
    }

    @Override
    public void onSuccess(Object content) {
        // The result of the image task is taken as a local file path and given to ShareUtils
        // together with the page URL and the article title.
        String path = (String) content;
        ShareUtils shareUtils = new ShareUtils(this,path,webUrl,pushInfo.getTitle());
        shareUtils.setToMainActivity(false);
        shareUtils.shareDialog();
    }

    @Override
    public void onFailure(String error, int code) {

    }
}
