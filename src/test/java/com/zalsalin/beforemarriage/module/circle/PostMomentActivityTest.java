/*
 * Posts moments through the posting screen and then looks for them where they should appear. The
 * first test opens the screen with the server out of service and accepts only failures that were
 * handled. The second picks three gallery files through a faked content result, removes one,
 * chooses a theme, and checks both the list entry and the bytes stored on the stub server. The
 * third posts for an order and finds the moment on the order's store page.
 */
package com.zalsalin.beforemarriage.module.circle;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.InfDictVo;
import com.zalsalin.beforemarriage.entity.MomentVo;
import com.zalsalin.beforemarriage.module.order.OrderDetailActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostMomentActivityTest extends CircleCase {

    /** Opened while the server is out of service, the page shows the failure of both its tag loads. */
    @Test
    public void serverDownLeavesNoErrorUnhandled() {
        List<Throwable> unhandled = unhandledErrors();
        server.down = true;
        start(PostMomentActivity.class, null);
        // Two outcomes are awaited, one for each tag load; each failure either shows a toast or
        // lands in the unhandled list, and the assertion then requires that both were toasts.
        waitUntil(() -> ShadowToast.shownToastCount() + unhandled.size() == 2);
        assertEquals(Collections.emptyList(), unhandled);
    }

    /** J28: text, two pictures (of three picked, one deleted) and a theme, posted from a theme's page; the moment then heads that theme's list. */
    @Test
    public void postWithPicturesShowsInThemeList() throws Exception {
        loginSeedUser();
        // The third entry of the moment-flag dictionary is the theme whose page is opened here;
        // the activity receives it as JSON in its "theme" extra.
        InfDictVo travel = ApiProvider.getConfigApi().dictInfo("TYPE_MOMENT_FLAG").blockingGet().get(2);
        CircleThemeActivity theme = start(CircleThemeActivity.class,
                new Intent(context, CircleThemeActivity.class).putExtra("theme", new Gson().toJson(travel)));
        CircleListFragment list = (CircleListFragment) theme.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_theme_circle_list);
        // More than one item means a moment has loaded below the header.
        waitUntil(() -> list.getItems().size() > 1);

        theme.findViewById(R.id.iv_pulish).performClick();
        PostMomentActivity post = follow(theme, PostMomentActivity.class);
        RecyclerView themes = post.findViewById(R.id.rv_circle_theme);
        // The theme chips must be laid out before one can be clicked further down.
        waitUntil(() -> themes.getChildCount() == 4);
        ((EditText) post.findViewById(R.id.et_moment_content)).setText("那拉提草原旅拍");

        RecyclerView images = post.findViewById(R.id.rv_moment_images);
        // The first image cell opens the picker; its result is then delivered by hand.
        images.getChildAt(0).performClick();
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Each picture's bytes are distinct text, so every stored file can be matched to the one
        // it came from.
        byte[][] pictures = new byte[3][];
        ClipData clip = null;
        for (int i = 0; i < 3; i++) {
            pictures[i] = ("picture " + i).getBytes(StandardCharsets.UTF_8);
            File file = File.createTempFile("gallery", ".png");
            Files.write(file.toPath(), pictures[i]);
            // The first file creates the ClipData and the others are added as items, giving a
            // multi-select result of three URIs.
            if (clip == null) {
                clip = ClipData.newRawUri(null, Uri.fromFile(file));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, picked);
        // The image grid goes from its single starting cell to four once the three pictures are
        // in.
        waitUntil(() -> images.getChildCount() == 4);
        // Deleting the first picture leaves pictures 1 and 2, which is why the checks below
        // compare against pictures[i + 1].
        images.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        waitUntil(() -> images.getChildCount() == 3);

        ((TextView) themes.getChildAt(2)).performClick();
        post.findViewById(R.id.rb_man).performClick();
        post.findViewById(R.id.btn_publish).performClick();
        waitUntil(post::isFinishing);
        assertEquals("发表成功", lastToast());

        // Index 1 because index 0 of a theme list is its header image.
        waitUntil(() -> list.getItems().get(1) instanceof MomentVo
                && "那拉提草原旅拍".equals(((MomentVo) list.getItems().get(1)).getContent()));
        MomentVo moment = (MomentVo) list.getItems().get(1);
        assertEquals("旅拍", moment.getFlag());
        assertEquals(1, moment.getMan());
        String[] photos = moment.getPhotos().split(",");
        assertEquals(2, photos.length);
        for (int i = 0; i < 2; i++) {
            // Stored files sit under the stub server's upload path, built by swapping the API path
            // in its base URL.
            assertTrue(photos[i].startsWith(server.baseUrl().replace("hunqing/api/", "upload/")));
            // Each stored file is read back over HTTP and compared byte for byte with what was
            // picked.
            try (InputStream in = new URL(photos[i]).openStream()) {
                assertArrayEquals(pictures[i + 1], in.readAllBytes());
            }
        }
    }

    /** J28 for an order (the second user's, seeded for this): empty posts stop; the moment goes to the order's store. */
    @Test
    public void postForOrder() throws Exception {
        // The order used here belongs to the second seeded user, so this login is needed to see
        // it.
        login("13900000000", "654321");
        OrderDetailActivity detail = start(OrderDetailActivity.class,
                new Intent(context, OrderDetailActivity.class).putExtra("id", "BM2025031500010"));
        // The third action button shows the posting label once the order has loaded.
        waitUntil(() -> "发圈".equals(text(detail.getWindow().getDecorView(), R.id.btn_order_action3)));
        detail.findViewById(R.id.btn_order_action3).performClick();
        PostMomentActivity post = follow(detail, PostMomentActivity.class);
        EditText content = post.findViewById(R.id.et_moment_content);
        content.setText("  ");
        post.findViewById(R.id.btn_publish).performClick();
        // Whitespace alone, with no picture added, is refused with a toast.
        assertEquals("请输入内容或添加图片", lastToast());

        content.setText("婚宴办得很圆满");
        post.findViewById(R.id.btn_publish).performClick();
        waitUntil(post::isFinishing);
        assertEquals("发表成功", lastToast());
        // After the post the order detail hides its action bar.
        waitUntil(() -> detail.findViewById(R.id.cl_actions).getVisibility() == View.GONE);

        // Store 3 is the order's store; its list now starts with the new moment.
        StoreCircleActivity store = start(StoreCircleActivity.class,
                new Intent(context, StoreCircleActivity.class).putExtra("key_store_id", 3L));
        CircleListFragment list = (CircleListFragment) store.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_circle_list);
        waitUntil(() -> !list.getItems().isEmpty());
        assertEquals("婚宴办得很圆满", ((MomentVo) list.getItems().get(0)).getContent());
    }
}
