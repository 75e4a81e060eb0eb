/*
 * Parcelable reply record: author id and UserEntity, message, timestamp, parent and post
 * references, plus id and sqn. Identity is decided by id alone, and list lookups such as remove
 * depend on that. cover fills in the author from a RoleInfo, and getRepliy builds coloured text
 * made of the name, a separator and the message.
 */
package com.solbevio.community.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.solbevio.code.model.RoleInfo;
import com.solbevio.community.R;

public class CommentEntity implements Parcelable {
    long    account_id;
    String  pic;
    long    ts;
    String  msg;
    UserEntity account;
    String mblog_msg;
    String mblog_pic;
    long mblog_id;
    String hidden;
    long parent_id;
    long id;
    int sqn;

    /**
     * Two comments are equal when they have the same class and the same id; every other field is
     * ignored. A new CommentEntity has id 0 until setId is called, so two unsent comments compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommentEntity that = (CommentEntity) o;
        return id == that.id;
    }

    /**
     * Folds the 64-bit id into an int, consistent with equals. For id 0x100000002, the high word 1
     * XOR the low word 2 gives 3.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public String getMblog_msg() {
        return mblog_msg;
    }

    public void setMblog_msg(String mblog_msg) {
        this.mblog_msg = mblog_msg;
    }

    public String getMblog_pic() {
        return mblog_pic;
    }

    public void setMblog_pic(String mblog_pic) {
        this.mblog_pic = mblog_pic;
    }

    public long getMblog_id() {
        return mblog_id;
    }

    public void setMblog_id(long mblog_id) {
        this.mblog_id = mblog_id;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSqn() {
        return sqn;
    }

    public void setSqn(int sqn) {
        this.sqn = sqn;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserEntity getAccount() {
        return account;
    }

    public void setAccount(UserEntity account) {
        this.account = account;
    }

    /**
     * Replaces any existing account with a new UserEntity that copies nickname, sex, icon path and
     * account id from roleInfo. The comment's own account_id field is not set here.
     */
    public void cover(RoleInfo roleInfo) {
        account = new UserEntity();
        account.setNickname(roleInfo.getNickname());
        account.setSex(roleInfo.getSex());
        account.setIcon_image_path(roleInfo.getIcon_image_path());
        account.setAccount_id(roleInfo.getAccount_id());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null when msg is null; otherwise account must be non-null. The text is the nickname,
     * then the comment_pingjie_content string, then msg. Everything up to and including the first
     * ':' gets #3F3E44, and the rest gets #A0A0A0. For "Ann: hi", colorStart is 3, so "Ann:" spans
     * 0 to 4 and " hi" spans 4 to 7. A colon inside the nickname moves the split to that point.
     */
    public SpannableStringBuilder getRepliy(Context context){
        if (msg == null) {
            return null;
        }
        String userRepliy = account.getNickname()+context.getString(R.string.comment_pingjie_content);
        String content = userRepliy+msg;
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int colorStart = content.indexOf(":");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3F3E44"));
        builder.setSpan(foregroundColorSpan, 0, colorStart + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#A0A0A0"));
        builder.setSpan(foregroundColorSpan1, colorStart + 1, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    public CommentEntity() {
    }

    /**
     * The field order here must match the Parcel constructor. account is nested with
     * writeParcelable and may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.account_id);
        dest.writeString(this.pic);
        dest.writeLong(this.ts);
        dest.writeString(this.msg);
        dest.writeParcelable(this.account, flags);
        dest.writeString(this.mblog_msg);
        dest.writeString(this.mblog_pic);
        dest.writeLong(this.mblog_id);
        dest.writeString(this.hidden);
        dest.writeLong(this.parent_id);
        dest.writeLong(this.id);
        dest.writeInt(this.sqn);
    }

    protected CommentEntity(Parcel in) {
        this.account_id = in.readLong();
        this.pic = in.readString();
        this.ts = in.readLong();
        this.msg = in.readString();
        // UserEntity's class loader is needed so its CREATOR can be found when the nested account
        // is read back.
        this.account = in.readParcelable(UserEntity.class.getClassLoader());
        this.mblog_msg = in.readString();
        this.mblog_pic = in.readString();
        this.mblog_id = in.readLong();
        this.hidden = in.readString();
        this.parent_id = in.readLong();
        this.id = in.readLong();
        this.sqn = in.readInt();
    }

    public static final Parcelable.Creator<CommentEntity> CREATOR = new Parcelable.Creator<CommentEntity>() {
        @Override
        public CommentEntity createFromParcel(Parcel source) {
            return new CommentEntity(source);
        }

        @Override
        public CommentEntity[] newArray(int size) {
            return new CommentEntity[size];
        }
    };

    /**
     * Debug text listing every field. account appears through its own toString.
     */
    @Override
    public String toString() {
        return "CommentEntity{" +
                "account_id=" + account_id +
                ", pic='" + pic + '\'' +
                ", ts=" + ts +
                ", msg='" + msg + '\'' +
                ", account=" + account +
                ", mblog_msg='" + mblog_msg + '\'' +
                ", mblog_pic='" + mblog_pic + '\'' +
                ", mblog_id=" + mblog_id +
                ", hidden='" + hidden + '\'' +
                ", parent_id=" + parent_id +
                ", id=" + id +
                ", sqn=" + sqn +
                '}';
    }
}
