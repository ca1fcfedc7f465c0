/*
 * Declares the Retrofit endpoints under /api/v1/authed/conversations, each returning an RxJava
 * Observable that the API classes wrap before subscribing. List calls take skip, limit and sort as
 * query values. Path segments carry conversation and player ids.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.PagedData;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

interface ConversationsService {
  @GET("/api/v1/authed/conversations")
  Observable<PagedData<Conversation>> getConversations(@Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

  @GET("/api/v1/authed/conversations/{conversationId}")
  Observable<Conversation> getConversation(@Path("conversationId") String conversationId);

  @POST("/api/v1/authed/conversations")
  Observable<Conversation> createConversation(@Body CreateConversationsRequest params);

  /**
   * Leaving is a DELETE on the conversation itself, and the server answers with a Conversation.
   */
  @DELETE("/api/v1/authed/conversations/{conversationId}")
  Observable<Conversation> leaveConversation(@Path("conversationId") String conversationId);

  /**
   * A PUT with no body, with the player id in the path.
   */
  @PUT("/api/v1/authed/conversations/{conversationId}/players/{playerId}")
  Observable<Conversation> addPlayerToConversation(@Path("conversationId") String conversationId, @Path("playerId") String playerId);

  @GET("/api/v1/authed/conversations/{conversationId}/messages")
  Observable<PagedData<Message>> getMessages(@Path("conversationId") String conversationId, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

  @POST("/api/v1/authed/conversations/{conversationId}/messages")
  Observable<SendMessageResponse> sendMessage(@Path("conversationId") String conversationId, @Body MessageSendData data);

  /**
   * The body is read as a raw JSONObject. markAsRead only uses its arrival as a success signal.
   */
  @PUT("/api/v1/authed/conversations/{conversationId}/messages/read")
  Observable<JSONObject> markConversationRead(@Path("conversationId") String conversationId);

  /**
   * Addresses "me" instead of a conversation id and filters by an integer conversationType query
   * value.
   */
  @GET("/api/v1/authed/conversations/me/unread_message_count")
  Observable<UnreadCountersData> getUnreadMessagedCount(@Query("conversationType") int conversationType);
}
