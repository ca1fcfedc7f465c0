/*
 * Feeds JSON in the shapes the backend sends through the body converter of the Retrofit that
 * TelreToUtils.createRetrofit builds, so the SDK's own deserializers do the work. The backend
 * sends a reference either as a bare id string or as a full object, and sends message text and
 * sender under two different names. Each test covers both shapes and checks that the getters give
 * the same view. ErrorsAndPagingTest reuses parse to build PagedData.
 */
package com.telreto.sdk;

import com.telreto.sdk.api.TelreToServiceEndpoint;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The custom deserializers that the SDK's Retrofit uses, on the JSON shapes the backend sends.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonDeserializersTest {

    /** Parses a response body the way the SDK's Retrofit does. */
    static <T> T parse(String json, Class<T> type) throws IOException {
        // Only the converter is used and nothing is sent, so the base URL and credentials here do
        // not matter.
        TelreToServiceEndpoint endpoint = new TelreToServiceEndpoint("http://localhost/", "client", "secret");
        // The converter chosen for the target type parses the body synchronously.
        return TelreToUtils.createRetrofit(RuntimeEnvironment.getApplication(), endpoint)
                .<T>responseBodyConverter(type, new Annotation[0])
                .convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void postReadsIdOrObjectFields() throws IOException {
        // The author is a bare id, the group a full object, and the tagged players a mix of both
        // forms.
        Post post = parse("{\"_id\":\"p1\",\"message\":\"Anyone for 18?\","
                + "\"author\":\"u1\",\"group\":{\"_id\":\"g1\",\"groupName\":\"Links\",\"admin\":\"u1\"},"
                + "\"taggedPlayers\":[\"u2\",{\"_id\":\"u3\",\"name\":\"Ann\"}],"
                + "\"comments\":[{\"_id\":\"c1\",\"message\":\"me\",\"author\":\"u2\"}]}", Post.class);
        // An id string becomes a player object with only its id set.
        assertEquals("u1", post.getAuthor().getId());
        assertEquals("Links", post.getGroup().getGroupName());
        assertEquals("u2", post.getTaggedPlayers().get(0).getId());
        assertEquals("Ann", post.getTaggedPlayers().get(1).getName());
        assertEquals("me", post.getComments().get(0).getMessage());

        // The shapes are reversed here: the author is an object and the group is a bare id, which
        // getGroupId reads.
        Post byId = parse("{\"_id\":\"p2\",\"author\":{\"_id\":\"u1\",\"name\":\"Bob\"},\"group\":\"g9\"}", Post.class);
        assertEquals("Bob", byId.getAuthor().getName());
        assertEquals("g9", byId.getGroupId());
    }

    @Test
    public void groupReadsAdminMembersAndInvites() throws IOException {
        Group group = parse("{\"_id\":\"g1\",\"admin\":{\"_id\":\"u1\",\"name\":\"Bob\"},"
                + "\"members\":[\"u1\",{\"_id\":\"u2\",\"name\":\"Ann\"}],"
                + "\"invites\":[{\"_id\":\"i1\",\"status\":1,\"invitedUser\":\"u3\",\"invitingUser\":\"u1\"}],"
                + "\"conversation\":\"c1\"}", Group.class);
        // getAdminId returns the id even though the admin arrived as a full object.
        assertEquals("u1", group.getAdminId());
        // A mixed members list keeps both entries in order.
        assertEquals(2, group.getMembers().size());
        assertEquals("Ann", group.getMembers().get(1).getName());
        assertEquals("u3", group.getInvites().get(0).getInvitedUserId());
        assertEquals(1, group.getInvites().get(0).getStatus());
        assertEquals("c1", group.getConversationId());
    }

    @Test
    public void messageTakesEitherNameOfTextAndSender() throws IOException {
        // The messageText/from naming.
        Message pushed = parse("{\"_id\":\"m1\",\"messageText\":\"hi\",\"from\":{\"_id\":\"u1\",\"name\":\"Bob\"}}", Message.class);
        assertEquals("hi", pushed.getMessageText());
        assertEquals("Bob", pushed.getFrom().getName());

        // The message/author naming. The attachments mix a bare id with a full object.
        Message listed = parse("{\"_id\":\"m2\",\"message\":\"yo\",\"author\":\"u2\","
                + "\"attachments\":[\"a0\",{\"_id\":\"a1\",\"mediaUri\":\"http://x/1.jpg\",\"mediaType\":1}]}", Message.class);
        assertEquals("yo", listed.getMessageText());
        assertEquals("u2", listed.getFrom().getId());
        // Only the full attachment object is kept; the bare id is dropped, which gives a size of
        // 1.
        assertEquals(1, listed.getAttachments().size());
    }

    @Test
    public void conversationReadsCreatorAndPlayers() throws IOException {
        // The creator arrives as an id and the players as a mix of objects and ids; the timestamps
        // are read as plain strings.
        Conversation conversation = parse("{\"_id\":\"c1\",\"creator\":\"u1\",\"lastMessageText\":\"see you\","
                + "\"created\":\"2026-01-01T10:00:00.000Z\",\"updated\":\"2026-01-02T10:00:00.000Z\","
                + "\"players\":[{\"_id\":\"u1\",\"name\":\"Bob\"},\"u2\"],\"unreadMessageCount\":3}", Conversation.class);
        assertEquals("u1", conversation.getCreator().getId());
        assertEquals("Bob", conversation.getPlayers().get(0).getName());
        assertEquals("u2", conversation.getPlayers().get(1).getId());
        assertEquals("see you", conversation.getLastMessageText());
        // The timestamp comes back as the same string, not turned into a date.
        assertEquals("2026-01-02T10:00:00.000Z", conversation.getUpdated());

        // A missing creator gives null rather than an exception.
        Conversation bare = parse("{\"_id\":\"c2\"}", Conversation.class);
        assertNull(bare.getCreator());
    }
}
