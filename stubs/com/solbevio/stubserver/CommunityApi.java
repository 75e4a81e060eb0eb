/*
 * Stand-in for the app's HTTP server (the "v3" API behind HttpsEngine), which cannot be had.
 * The community: posts ("mblog") and their comments, likes, reports, follows, banners and
 * activities, articles with their likes, comments and favourites, and points ("jifen").
 */
package com.solbevio.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A post has parent_id 0, a comment the id of its post; hidden "y" shows a post to its author
 * only. Lists are newest first; "lastid" pages give the items with smaller ids, "page" pages
 * count from 1. Answers are what the app's StickerEntity, CommentEntity, LikeEntity, UserEntity,
 * PushInfo and AcommentInfo read, seen by the caller (like, followed, hasFollow, faved).
 */
final class CommunityApi {

    private static final int PAGE = 20;

    private final Store store;

    private CommunityApi(Store store) {
        this.store = store;
    }

    static void register(StubServer s) {
        CommunityApi m = new CommunityApi(s.store);
        s.route("GET", "v3/banner", false, c -> Store.out(m.store.banners));
        s.route("GET", "v3/activity", false, m::activities);
        s.route("GET", "v3/pop/mblog", false, m::popular);
        s.route("GET", "v3/mblog/moments", false, c -> m.stickers(c, Store.before(m.posts(c, null), c.num("lastid", 0), PAGE)));
        s.route("GET", "v3/mblog/following", true, m::following);
        s.route("GET", "v3/mblog", false, m::mblog);
        s.route("PUT", "v3/mblog", true, m::publish);
        s.route("DELETE", "v3/mblog", true, m::delete);
        s.route("PUT", "v3/mblog/report", true, m::report);
        s.route("GET", "v3/mblog/like/toggle/(\\d+)", true, m::likeToggle);
        s.route("GET", "v3/received/likes", true, m::receivedLikes);
        s.route("GET", "v3/received/replies", true, m::receivedReplies);
        s.route("PUT", "v3/follow/(\\d+)", true, m::follow);
        s.route("DELETE", "v3/follow/(\\d+)", true, m::unfollow);
        s.route("GET", "v3/followers", false, c -> m.people(c, "to", "from"));
        s.route("GET", "v3/following", false, c -> m.people(c, "from", "to"));
        s.route("GET", "v3/recommend/users", true, m::recommend);
        s.route("GET", "v3/public/bdcategories", false, c -> Store.out(m.store.categories));
        s.route("GET", "v3/broadcastlist/(\\d+)", false, m::articles);
        s.route("GET", "v3/acomment/(\\d+)", false, m::articleComments);
        s.route("PUT", "v3/acomment/(\\d+)", true, m::commentArticle);
        s.route("GET", "v3/alike/toggle/(\\d+)", true, m::likeArticle);
        s.route("GET", "v3/alike/(\\d+)", true, c -> m.mark(m.store.alikes, c, m.article(c).get("id")));
        s.route("GET", "v3/nlikes/(\\d+)", false, c -> Store.rec("bid", m.article(c).get("id"), "nlikes", m.article(c).get("nlikes")));
        s.route("GET", "v3/ncomments/(\\d+)", false, c -> Store.rec("bid", m.article(c).get("id"), "ncomments", m.article(c).get("ncomments")));
        s.route("PUT", "v3/afav/(\\d+)", true, m::fav);
        s.route("DELETE", "v3/afav/(\\d+)", true, m::unfav);
        s.route("GET", "v3/afav", true, m::favs);
        s.route("GET", "v3/jifen", true, m::points);
        s.route("GET", "v3/jifen/list", true, c -> Store.out(Store.before(m.pointsOf(c), c.num("lastid", 0), PAGE)));
    }

    private static long viewer(Call c) {
        return c.account == null ? 0 : c.accountId();
    }

    // ---- posts

    /**
     * The posts (not comments) the caller may see, newest first; of author only when given.
     */
    private List<Map<String, Object>> posts(Call c, Long author) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : store.mblogs.values()) {
            long by = Store.num(p.get("account_id"), 0);
            if (Store.num(p.get("parent_id"), 0) == 0 && (author == null || by == author)
                    && (!"y".equals(p.get("hidden")) || by == viewer(c))) {
                list.add(0, p);
            }
        }
        return list;
    }

    private List<Map<String, Object>> commentsOf(long post) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : store.mblogs.values()) {
            if (Store.num(p.get("parent_id"), 0) == post) {
                list.add(0, p);
            }
        }
        return list;
    }

    private List<Map<String, Object>> likesOf(long post) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> like : store.likes) {
            if (Store.num(like.get("mblog_id"), 0) == post) {
                list.add(0, like);
            }
        }
        return list;
    }

    private List<Object> stickers(Call c, List<Map<String, Object>> posts) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : posts) {
            long id = Store.num(p.get("id"), 0);
            long author = Store.num(p.get("account_id"), 0);
            Map<String, Object> s = Store.out(p);
            s.put("account", store.user(author, viewer(c)));
            List<Object> likers = new ArrayList<>();
            boolean liked = false;
            for (Map<String, Object> like : likesOf(id)) {
                long who = Store.num(like.get("account_id"), 0);
                liked |= who == viewer(c);
                likers.add(Store.rec("id", like.get("id"), "account_id", who, "ts", like.get("ts"),
                        "account", store.user(who, viewer(c))));
            }
            s.put("liked_by", likers);
            s.put("like", liked ? "y" : "n");
            s.put("followed", store.follows(viewer(c), author) ? "y" : "n");
            s.put("replies", comments(c, Store.before(commentsOf(id), 0, PAGE)));
            list.add(s);
        }
        return list;
    }

    private List<Object> comments(Call c, List<Map<String, Object>> comments) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> comment : comments) {
            Map<String, Object> post = store.mblogs.get(Store.num(comment.get("parent_id"), 0));
            Map<String, Object> v = Store.out(comment);
            v.put("account", store.user(Store.num(comment.get("account_id"), 0), viewer(c)));
            v.put("mblog_id", post.get("id"));
            v.put("mblog_msg", post.get("msg"));
            v.put("mblog_pic", post.get("pic"));
            list.add(v);
        }
        return list;
    }

    private Object popular(Call c) {
        List<Map<String, Object>> posts = posts(c, null);
        posts.sort(Comparator.comparingInt((Map<String, Object> p) -> likesOf(Store.num(p.get("id"), 0)).size()).reversed());
        return stickers(c, Store.page(posts, c.num("page", 1), c.num("cnt", PAGE)));
    }

    private Object following(Call c) {
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> p : posts(c, null)) {
            if (store.follows(c.accountId(), Store.num(p.get("account_id"), 0))) {
                posts.add(p);
            }
        }
        long cnt = c.num("cnt", PAGE);
        return stickers(c, c.str("lastid") != null ? Store.before(posts, c.num("lastid", 0), (int) cnt)
                : Store.page(posts, c.num("page", 1), cnt));
    }

    /**
     * GET mblog: one post (id), the comments of a post (parent_id), or the posts of account_id.
     */
    private Object mblog(Call c) throws Call.Fail {
        long lastid = c.num("lastid", 0);
        if (c.str("id") != null) {
            Map<String, Object> p = store.mblogs.get(c.num("id", 0));
            List<Map<String, Object>> one = new ArrayList<>();
            if (p != null && posts(c, null).contains(p)) {
                one.add(p);
            }
            return stickers(c, one);
        }
        if (c.str("parent_id") != null) {
            return comments(c, Store.before(commentsOf(c.num("parent_id", 0)), lastid, PAGE));
        }
        return stickers(c, Store.before(posts(c, c.num("account_id", 0)), lastid, PAGE));
    }

    /**
     * PUT mblog: a comment when parent_id is given (answers {mblog_id}), else a post (answers
     * {sqn, mblog_id}; sqn counts the author's posts) which also earns a point.
     */
    private Object publish(Call c) throws Call.Fail {
        long id = store.nextId();
        long parent = c.num("parent_id", 0);
        Map<String, Object> p = Store.rec("id", id, "account_id", c.accountId(), "parent_id", parent,
                "msg", c.str("msg"), "hidden", c.str("hidden") == null ? "n" : c.str("hidden"),
                "ts", System.currentTimeMillis());
        if (parent != 0) {
            Map<String, Object> post = store.mblogs.get(parent);
            if (post == null || Store.num(post.get("parent_id"), 0) != 0) {
                throw new Call.Fail(121, "no such post");
            }
            p.put("sqn", 0);
            store.mblogs.put(id, p);
            return Store.rec("mblog_id", id);
        }
        p.put("pic", c.str("pic"));
        p.put("pic_size", c.str("pic_size"));
        p.put("sqn", posts(c, c.accountId()).size() + 1);
        store.mblogs.put(id, p);
        store.jifen.add(Store.rec("id", store.nextId(), "account_id", c.accountId(), "mblog_id", id, "jifen", 1,
                "ts", p.get("ts")));
        return Store.rec("sqn", p.get("sqn"), "mblog_id", id);
    }

    /**
     * Deletes a post (with its comments and likes) by its author, or a comment by its author or
     * by the post's author.
     */
    private Object delete(Call c) throws Call.Fail {
        long id = c.num("id", 0);
        Map<String, Object> p = store.mblogs.get(id);
        if (p == null) {
            throw new Call.Fail(121, "no such post");
        }
        Map<String, Object> post = store.mblogs.get(Store.num(p.get("parent_id"), 0));
        if (Store.num(p.get("account_id"), 0) != c.accountId()
                && (post == null || Store.num(post.get("account_id"), 0) != c.accountId())) {
            throw new Call.Fail(109, "not yours");
        }
        store.mblogs.remove(id);
        store.mblogs.values().removeIf(x -> Store.num(x.get("parent_id"), 0) == id);
        store.likes.removeIf(x -> Store.num(x.get("mblog_id"), 0) == id);
        return null;
    }

    private Object report(Call c) throws Call.Fail {
        if (!store.mblogs.containsKey(c.num("mid", 0))) {
            throw new Call.Fail(121, "no such post");
        }
        store.reports.add(Store.rec("mid", c.num("mid", 0), "account_id", c.accountId(), "ts", System.currentTimeMillis()));
        return null;
    }

    /**
     * Likes the post, or takes the like back: answers {"like": "y"|"n"}, the new state.
     */
    private Object likeToggle(Call c) throws Call.Fail {
        long post = c.groupLong(1);
        if (!store.mblogs.containsKey(post)) {
            throw new Call.Fail(121, "no such post");
        }
        for (Map<String, Object> like : likesOf(post)) {
            if (Store.num(like.get("account_id"), 0) == c.accountId()) {
                store.likes.remove(like);
                return Store.rec("like", "n");
            }
        }
        store.likes.add(Store.rec("id", store.nextId(), "mblog_id", post, "account_id", c.accountId(),
                "ts", System.currentTimeMillis()));
        return Store.rec("like", "y");
    }

    /**
     * The likes on aid's posts: each the post with like_ts and the liker (liked_by, account_id).
     */
    private Object receivedLikes(Call c) {
        long aid = c.num("aid", c.accountId());
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = store.likes.size() - 1; i >= 0; i--) {
            Map<String, Object> like = store.likes.get(i);
            Map<String, Object> post = store.mblogs.get(Store.num(like.get("mblog_id"), 0));
            if (post != null && Store.num(post.get("account_id"), 0) == aid) {
                long who = Store.num(like.get("account_id"), 0);
                found.add(Store.rec("id", like.get("id"), "account_id", who, "mblog_id", post.get("id"),
                        "parent_id", post.get("parent_id"), "pic", post.get("pic"), "sqn", post.get("sqn"),
                        "hidden", post.get("hidden"), "msg", post.get("msg"), "ts", post.get("ts"), "like", "y",
                        "like_ts", like.get("ts"), "liked_by", store.user(who, viewer(c))));
            }
        }
        return Store.before(found, c.num("lastid", 0), PAGE);
    }

    private Object receivedReplies(Call c) {
        long aid = c.num("account_id", c.accountId());
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : store.mblogs.values()) {
            Map<String, Object> post = store.mblogs.get(Store.num(p.get("parent_id"), 0));
            if (post != null && Store.num(post.get("account_id"), 0) == aid) {
                found.add(0, p);
            }
        }
        return comments(c, Store.before(found, c.num("lastid", 0), PAGE));
    }

    // ---- people

    private Object follow(Call c) throws Call.Fail {
        long to = c.groupLong(1);
        if (!store.accounts.containsKey(to)) {
            throw new Call.Fail(101, "no such account");
        }
        if (to == c.accountId()) {
            throw new Call.Fail(109, "cannot follow oneself");
        }
        if (!store.follows(c.accountId(), to)) {
            store.follows.add(Store.rec("from", c.accountId(), "to", to, "ts", System.currentTimeMillis()));
        }
        return null;
    }

    private Object unfollow(Call c) {
        store.follows.removeIf(f -> Store.num(f.get("from"), 0) == c.accountId() && Store.num(f.get("to"), 0) == c.groupLong(1));
        return null;
    }

    /**
     * The followers (side "to") or followed accounts (side "from") of aid, newest follow first,
     * each with the follow's ts and mutual "y" when the two follow each other.
     */
    private Object people(Call c, String side, String other) {
        long aid = c.num("aid", viewer(c));
        List<Object> users = new ArrayList<>();
        for (int i = store.follows.size() - 1; i >= 0; i--) {
            Map<String, Object> f = store.follows.get(i);
            if (Store.num(f.get(side), 0) == aid) {
                long who = Store.num(f.get(other), 0);
                Map<String, Object> user = store.user(who, viewer(c));
                user.put("ts", f.get("ts"));
                user.put("mutual", store.follows(aid, who) && store.follows(who, aid) ? "y" : "n");
                users.add(user);
            }
        }
        return Store.page(users, c.num("page", 1), c.num("cnt", PAGE));
    }

    /**
     * Accounts the caller does not follow yet, most followed first, ten a page.
     */
    private Object recommend(Call c) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (long id : store.accounts.keySet()) {
            if (id != c.accountId() && !store.follows(c.accountId(), id) && !store.rolesOf(id).isEmpty()) {
                users.add(store.user(id, c.accountId()));
            }
        }
        users.sort(Comparator.comparingLong((Map<String, Object> u) -> Store.num(u.get("follower_cnt"), 0)).reversed());
        return Store.page(users, c.num("page", 1), 10);
    }

    // ---- activities and articles

    private Object activities(Call c) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : store.activities) {
            Map<String, Object> v = Store.out(a);
            int count = 0;
            for (Map<String, Object> p : store.mblogs.values()) {
                count += Store.num(p.get("act_id"), 0) == Store.num(a.get("id"), 0) ? 1 : 0;
            }
            v.put("mcount", count);
            list.add(v);
        }
        return list;
    }

    /**
     * The article of the path's id with its counts and whether the caller keeps it.
     */
    private Map<String, Object> article(Call c) throws Call.Fail {
        Map<String, Object> a = store.articles.get(c.groupLong(1));
        if (a == null) {
            throw new Call.Fail(121, "no such article");
        }
        return view(c, a);
    }

    private Map<String, Object> view(Call c, Map<String, Object> a) {
        Map<String, Object> v = Store.out(a);
        Object id = a.get("id");
        v.put("nlikes", count(store.alikes, id));
        v.put("ncomments", count(store.acomments, id));
        v.put("faved", mark(store.afavs, c, id) != null);
        return v;
    }

    private static int count(List<Map<String, Object>> marks, Object article) {
        int n = 0;
        for (Map<String, Object> m : marks) {
            n += Store.num(m.get("bid"), 0) == Store.num(article, 0) ? 1 : 0;
        }
        return n;
    }

    /**
     * The caller's like / favourite of the article, or null.
     */
    private Map<String, Object> mark(List<Map<String, Object>> marks, Call c, Object article) {
        for (Map<String, Object> m : marks) {
            if (Store.num(m.get("bid"), 0) == Store.num(article, 0) && Store.num(m.get("account_id"), -1) == viewer(c)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Articles older than end (ms), of the category when given (>= 0), newest first, cnt of them.
     */
    private Object articles(Call c) {
        long end = c.num("end", Long.MAX_VALUE);
        long category = c.num("categories", -1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : store.articles.values()) {
            if (Store.num(a.get("ts"), 0) < end && (category < 0 || Store.num(a.get("categories"), 0) == category)) {
                list.add(view(c, a));
            }
        }
        list.sort(Comparator.comparingLong((Map<String, Object> a) -> Store.num(a.get("ts"), 0)).reversed());
        return list.subList(0, (int) Math.min(list.size(), c.num("cnt", 10)));
    }

    private Object articleComments(Call c) throws Call.Fail {
        Object bid = article(c).get("id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : store.acomments) {
            if (Store.num(m.get("bid"), 0) == Store.num(bid, 0)) {
                List<Map<String, Object>> roles = store.rolesOf(Store.num(m.get("account_id"), 0));
                Map<String, Object> v = Store.out(m);
                v.remove("account_id");
                v.put("commenter_nickname", roles.isEmpty() ? null : roles.get(0).get("nickname"));
                v.put("commenter_icon", roles.isEmpty() ? null : roles.get(0).get("icon_image_path"));
                list.add(0, v);
            }
        }
        return Store.before(list, c.num("lastid", 0), (int) c.num("cnt", PAGE));
    }

    private Object commentArticle(Call c) throws Call.Fail {
        long id = store.nextId();
        store.acomments.add(Store.rec("id", id, "bid", article(c).get("id"), "account_id", c.accountId(),
                "content", c.need("content"), "ts", System.currentTimeMillis()));
        return id;
    }

    private Object likeArticle(Call c) throws Call.Fail {
        Map<String, Object> like = mark(store.alikes, c, article(c).get("id"));
        if (like != null) {
            store.alikes.remove(like);
            return Store.rec("like", "n");
        }
        store.alikes.add(Store.rec("bid", c.groupLong(1), "account_id", c.accountId()));
        return Store.rec("like", "y");
    }

    private Object fav(Call c) throws Call.Fail {
        if (mark(store.afavs, c, article(c).get("id")) == null) {
            store.afavs.add(Store.rec("bid", c.groupLong(1), "account_id", c.accountId(), "ts", System.currentTimeMillis()));
        }
        return null;
    }

    private Object unfav(Call c) throws Call.Fail {
        store.afavs.remove(mark(store.afavs, c, article(c).get("id")));
        return null;
    }

    private Object favs(Call c) {
        List<Object> list = new ArrayList<>();
        for (int i = store.afavs.size() - 1; i >= 0; i--) {
            Map<String, Object> fav = store.afavs.get(i);
            Map<String, Object> a = store.articles.get(Store.num(fav.get("bid"), 0));
            if (Store.num(fav.get("account_id"), 0) == c.accountId() && a != null) {
                list.add(view(c, a));
            }
        }
        return Store.page(list, c.num("page", 1), c.num("cnt", PAGE));
    }

    // ---- points

    private List<Map<String, Object>> pointsOf(Call c) {
        long aid = c.num("account_id", c.accountId());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> j : store.jifen) {
            if (Store.num(j.get("account_id"), 0) == aid) {
                list.add(0, j);
            }
        }
        return list;
    }

    private Object points(Call c) {
        long total = 0;
        for (Map<String, Object> j : pointsOf(c)) {
            total += Store.num(j.get("jifen"), 0);
        }
        return total;
    }
}
