/*
 * Holds one community post as parsed data plus helpers that build display text from it: liker
 * names, a tagged message body and a preview of the newest replies. Like state lives in the string
 * field like, read by getLike and isFollow. reLikes edits liked_by to match that field, so setLike
 * must run before reLikes. The whole post, with its comment lists and author, travels between
 * Android components as a Parcelable, and two posts are equal when their ids match.
 */
package com.solbevio.community.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.community.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StickerEntity implements Parcelable {
    long account_id;
    long id;
    String parent_id;
    String pic;
    int sqn;
    String hidden;
    String like;//是否点赞
    String msg;
    long ts;
    String followed;
    List<CommentEntity> liked_by;
    List<CommentEntity> replies;
    UserEntity account;
    String pic_size;//图片尺寸
    long act_id;
    String tag;//标签

    public long getAct_id() {
        return act_id;
    }

    public void setAct_id(long act_id) {
        this.act_id = act_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPic_size() {
        return pic_size;
    }

    public void setPic_size(String pic_size) {
        this.pic_size = pic_size;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getSqn() {
        return sqn;
    }

    public void setSqn(int sqn) {
        this.sqn = sqn;
    }

    public String getHidden() {
        return hidden;
    }

    /**
     * Requires hidden to be set, since equals is called on it; only the exact value "y" counts as
     * hidden.
     */
    public boolean isHindden() {
        if (getHidden().equals("y")) {
            return true;
        }
        return false;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public List<CommentEntity> getLiked_by() {
        return liked_by;
    }

    public void setLiked_by(List<CommentEntity> liked_by) {
        this.liked_by = liked_by;
    }

    public List<CommentEntity> getReplies() {
        return replies;
    }

    public void setReplies(List<CommentEntity> replies) {
        this.replies = replies;
    }

    public UserEntity getAccount() {
        return account;
    }

    public void setAccount(UserEntity account) {
        this.account = account;
    }

    /**
     * Replaces the author with a new UserEntity holding the role's nickname, sex, icon path and
     * account id; its other fields keep Java defaults (ts stays 0, unlike UserEntity.cover), and
     * this post's own account_id is left unchanged.
     */
    public void cover(RoleInfo roleInfo) {
        account = new UserEntity();
        account.setNickname(roleInfo.getNickname());
        account.setSex(roleInfo.getSex());
        account.setIcon_image_path(roleInfo.getIcon_image_path());
        account.setAccount_id(roleInfo.getAccount_id());
    }

    /**
     * True only when like is exactly "y"; null or any other value gives false.
     */
    public boolean isFollow() {
        return like != null && like.equals("y");//点赞
    }

    /**
     * Looser than isFollow: any non-null value other than "n" counts as liked, while null gives
     * false.
     */
    public boolean getLike() {
        return like != null && !like.equals("n");//点赞
    }

    /**
     * Joins likers' nicknames with 、 in list order and appends the count text filled with the
     * number of likers, e.g. likers A and B give "A、B" plus that text with 2. Returns null for a
     * null list; an empty list yields only the count text with 0. Each entry needs an account.
     */
    public String getLikeNames(Context context) {
        if (liked_by == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < liked_by.size(); i++) {
            builder.append(liked_by.get(i).getAccount().getNickname());
            if (i != liked_by.size() - 1) {
                builder.append("、");
            }
        }
        return builder.append(String.format(context.getString(R.string.clock_liked_cnt_title), liked_by.size())).toString();
    }

    //#标签 + 内容
    public SpannableStringBuilder getHaveActiveContent(String tag) {
        // Uses the tag argument, not the field: tag "run" and msg "hi" give "#run#hi", with one
        // color on 0..5 and the other on 5..7; a null msg leaves the second span empty.
        String actStr = "#" + tag + "#";
        String content = actStr + (msg == null ? "" : msg);
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#33BEFF")), 0, actStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#3F3E44")), actStr.length(), content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    //最新的三条回复
    public SpannableStringBuilder getMReplies(Context context) {
        // A null list returns null; an empty list gives an empty builder.
        if (replies == null) {
            return null;
        }
        // Sorts the shared replies list in place, newest ts first, so callers see it reordered
        // afterwards.
        Collections.sort(replies, new Comparator<CommentEntity>() {
            @Override
            public int compare(CommentEntity o1, CommentEntity o2) {
                return Long.valueOf(o2.getTs()).compareTo(o1.getTs());
            }
        });
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < replies.size(); i++) {
            if (i > 2) {
                break;
            }
            // A reply by the signed-in account shows the main role's current nickname instead of
            // the one stored on the reply.
            boolean flag = replies.get(i).getAccount().getAccount_id() == Account.getInstance(context).getAccountInfo().getId();
            String name = flag ? Account.getInstance(context).getMainRoleInfo().getNickname() : replies.get(i).getAccount().getNickname();
            String text = name + ":" + replies.get(i).getMsg();

            // Longer lines are cut to 25 chars plus "...", 28 in all; a nickname of 25 or more
            // chars loses the colon here, and then the whole line takes the name color.
            if (text.length() > 25) {
                text = text.substring(0, 25) + "...";
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int index = text.indexOf(":");
            if (index < 0) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#A0A0A0")), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#A0A0A0")), 0, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3F3E44")), index + 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            if (i != replies.size() - 1 && i < 2) {
                builder.append("\n");//换行
            }
            sb.append(builder);
        }
        return sb;
    }

    //点赞后更新数据
    public void reLikes(UserEntity user) {
        // getLike reads the already-updated like field: liked prepends this user, not liked
        // removes them.
        if (getLike()) {//添加点赞
            CommentEntity entity = new CommentEntity();
            entity.setAccount(user);
            entity.setAccount_id(user.getAccount_id());
            entity.setTs(System.currentTimeMillis());
            // The newest liker goes first, matching the ts just set; a null or empty list is first
            // replaced by a fresh ArrayList.
            if (liked_by == null || liked_by.isEmpty()) {
                liked_by = new ArrayList<>();
                liked_by.add(entity);
            } else
                liked_by.add(0, entity);
        } else {
            if (liked_by == null)
                return;
            // Removes only the first entry with a matching account id; no match leaves the list as
            // it was.
            for (int i = 0; i < liked_by.size(); i++) {
                if (liked_by.get(i).getAccount_id() == user.getAccount_id()) {
                    liked_by.remove(i);
                    return;
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor field for field, so a
        // new field goes at the same spot in both.
        dest.writeLong(this.account_id);
        dest.writeLong(this.id);
        dest.writeString(this.parent_id);
        dest.writeString(this.pic);
        dest.writeInt(this.sqn);
        dest.writeString(this.hidden);
        dest.writeString(this.like);
        dest.writeString(this.msg);
        dest.writeLong(this.ts);
        dest.writeString(this.followed);
        // A null list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.liked_by);
        dest.writeTypedList(this.replies);
        dest.writeParcelable(this.account, flags);
        dest.writeString(this.pic_size);
        dest.writeLong(this.act_id);
        dest.writeString(this.tag);
    }

    public StickerEntity() {
    }

    protected StickerEntity(Parcel in) {
        this.account_id = in.readLong();
        this.id = in.readLong();
        this.parent_id = in.readString();
        this.pic = in.readString();
        this.sqn = in.readInt();
        this.hidden = in.readString();
        this.like = in.readString();
        this.msg = in.readString();
        this.ts = in.readLong();
        this.followed = in.readString();
        this.liked_by = in.createTypedArrayList(CommentEntity.CREATOR);
        this.replies = in.createTypedArrayList(CommentEntity.CREATOR);
        this.account = in.readParcelable(UserEntity.class.getClassLoader());
        this.pic_size = in.readString();
        this.act_id = in.readLong();
        this.tag = in.readString();
    }

    public static final Creator<StickerEntity> CREATOR = new Creator<StickerEntity>() {
        @Override
        public StickerEntity createFromParcel(Parcel source) {
            return new StickerEntity(source);
        }

        @Override
        public StickerEntity[] newArray(int size) {
            return new StickerEntity[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Identity is id alone; an edited copy of a post still equals the original.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StickerEntity that = (StickerEntity) o;

        if (id != that.id) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of id into the low ones, as Long.hashCode does, keeping it
        // consistent with equals; id 5 hashes to 5.
        return (int) (id ^ (id >>> 32));
    }
}
