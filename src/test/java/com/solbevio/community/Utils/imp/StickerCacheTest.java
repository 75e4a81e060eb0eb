/*
 * Tests the post cache returned by StickerDynamicImp.init directly, with no screens. Each test
 * empties the cache first, so list positions start at zero. Likes are toggled per account on a
 * cached post held by reference. A merged page replaces cached posts by id and keeps newest first.
 */
package com.solbevio.community.Utils.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solbevio.code.MyApplication;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The post cache behind the feeds: a second like by the same account takes the like back, and a
 * fetched page replaces the cached copies of the posts it holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class StickerCacheTest {

    private final StickerBaseImp cache = StickerDynamicImp.init(RuntimeEnvironment.getApplication());

    @Before
    public void empty() {
        // The cache may still hold posts from an earlier test in the same run, so it is cleared
        // first.
        cache.clear();
    }

    private static StickerEntity post(long id) {
        StickerEntity post = new StickerEntity();
        post.setId(id);
        return post;
    }

    private static CommentEntity liker(long accountId) {
        CommentEntity like = new CommentEntity();
        like.setAccount_id(accountId);
        return like;
    }

    @Test
    public void secondLikeBySameAccountTakesItBack() {
        cache.mergeNewList(Arrays.asList(post(1)));
        // Held by reference, so the asserts see changes that like() makes in place.
        StickerEntity post = cache.entities.get(0);
        cache.like(liker(8), 1);
        cache.like(liker(7), 1);
        assertTrue(post.getLike());
        assertEquals(2, post.getLiked_by().size());

        // A second like by account 7 removes only its own entry, leaving account 8's.
        cache.like(liker(7), 1);
        assertFalse(post.getLike());
        assertEquals(1, post.getLiked_by().size());
        assertEquals(8, post.getLiked_by().get(0).getAccount_id());
    }

    @Test
    public void fetchedPageReplacesCachedCopy() {
        StickerEntity newest = post(3);
        cache.mergeNewList(Arrays.asList(newest, post(2)));
        StickerEntity fetched = post(2);
        fetched.setLike("y");

        // Id 2 overlaps the cached page: the fetched copy takes its place and id 1 is appended,
        // giving 3, 2, 1 with the untouched newest kept as the same object.
        cache.mergeNewList(Arrays.asList(fetched, post(1)));
        assertEquals(3, cache.entities.size());
        assertSame(newest, cache.entities.get(0));
        assertSame(fetched, cache.entities.get(1));
        assertEquals(1, cache.entities.get(2).getId());
    }
}
