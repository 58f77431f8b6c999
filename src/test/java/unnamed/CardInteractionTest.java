/*
 * Walks a logged-in user through the card data center against an in-memory card service. A card
 * published to the service is missing at first from getCardInfo and reaches the data center later;
 * a listener releases a latch when the list change for that card arrives. Then updateCardData is
 * given action JSON. The outcome goes into localDataCache under the key named by requestStatusKey,
 * and the action's data goes into the card's private data. A failure shows a toast only for the
 * synchronous action.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.dingtalk.interactivecard.CardChangeListenerV2;
import com.alibaba.android.dingtalk.interactivecard.CardInfo;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.idl.InMemoryCardService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.LoginParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Interactive cards: a card is read from the server into the data center, and a user's action on it is sent. */
@RunWith(RobolectricTestRunner.class)
public class CardInteractionTest {

    @Test
    public void cardIsFetchedAndAFailedSyncActionIsMarkedAndToasted() throws Exception {
        LoginParam login = new LoginParam();
        login.openId = 42;
        login.appKey = "app";
        login.secretToken = "token";
        AuthService.getInstance().login(login, null);
        InteractiveCardObject published = new InteractiveCardObject();
        published.cardInstanceId = 2101;
        published.version = 3;
        published.cardData = "{\"title\":\"Leave request\"}";
        InMemoryCardService.getInstance().publishCard(published);

        CardDataSourceImpl dataCenter = CardDataSourceImpl.getInstance();
        dataCenter.init();
        final CountDownLatch arrived = new CountDownLatch(1);
        dataCenter.registerListener(new CardChangeListenerV2() {
            @Override
            public void onCardListChanged(List<CardInfo> cards) {
                // Only the head of the changed list is checked, so the latch is released only when
                // card 2101 comes first.
                if (cards.get(0).getCardId() == 2101) {
                    arrived.countDown();
                }
            }

            @Override
            public void onCardChanged(CardInfo cardInfo) {
            }
        });
        CardRequestObject request = CardRequestObject.createObject(2101, "m1", "im");
        // Null here means the card is not yet in the data center; it arrives only asynchronously.
        assertNull(dataCenter.getCardInfo(request));
        assertTrue(arrived.await(5, TimeUnit.SECONDS));
        assertEquals("{\"title\":\"Leave request\"}", dataCenter.getCachedCard(2101).getData());

        // A synchronous action on the card goes through: its data reaches the card, the status is "success".
        dataCenter.updateCardData(request, JSON.parseObject(
                "{\"requestStatusKey\":\"status\",\"actionType\":1,\"actionId\":\"agree\",\"actionData\":{\"agreed\":true}}"));
        shadowOf(Looper.getMainLooper()).idle();
        // localDataCache keeps a JSON string per card id as a long, so it is parsed before status
        // is read.
        assertEquals("success", JSON.parseObject(dataCenter.localDataCache.get(2101L)).getString("status"));
        assertEquals(Boolean.TRUE, JSON.parseObject(dataCenter.getCachedCard(2101).privateCardData).getBoolean("agreed"));

        // The server knows no card 2102: the action fails, is marked "failed", and the server's message is shown.
        CardRequestObject unknown = CardRequestObject.createObject(2102, "m2", "im");
        dataCenter.updateCardData(unknown, JSON.parseObject(
                "{\"requestStatusKey\":\"status\",\"actionType\":1,\"actionId\":\"agree\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed", JSON.parseObject(dataCenter.localDataCache.get(2102L)).getString("status"));
        // The toast shows the server's failure reason unchanged.
        assertEquals("card not found", ShadowToast.getTextOfLatestToast());

        // An asynchronous failure is marked but shows nothing; local-only data sends no action.
        ShadowToast.reset();
        int sent = InMemoryCardService.getInstance().getInteractions().size();
        dataCenter.updateCardData(CardRequestObject.createObject(2103, "m3", "im"), JSON.parseObject(
                "{\"requestStatusKey\":\"status\",\"actionType\":2,\"actionId\":\"later\"}"));
        // Data under localData replaces card 2101's cached local data, overwriting the earlier
        // status string.
        dataCenter.updateCardData(request, JSON.parseObject("{\"localData\":{\"draft\":\"x\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed", JSON.parseObject(dataCenter.localDataCache.get(2103L)).getString("status"));
        assertNull(ShadowToast.getLatestToast());
        assertEquals("{\"draft\":\"x\"}", dataCenter.localDataCache.get(2101L));
        // The count was taken before both calls, so equal counts mean the service recorded no
        // interaction for either.
        assertEquals(sent, InMemoryCardService.getInstance().getInteractions().size());
    }
}
