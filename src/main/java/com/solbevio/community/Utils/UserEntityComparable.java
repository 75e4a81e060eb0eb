/*
 * Orders users by ts descending: because t2 is compared to t1, ts 9 sorts before ts 5.
 */
package com.solbevio.community.Utils;

import com.solbevio.community.model.UserEntity;

import java.util.Comparator;

public class UserEntityComparable implements Comparator<UserEntity> {

    @Override
    public int compare(UserEntity t1, UserEntity t2) {
        return Long.valueOf(t2.getTs()).compareTo(Long.valueOf(t1.getTs()));
    }

}
