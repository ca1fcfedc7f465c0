/*
 * Implements the SDK's conversation and messaging calls on top of ConversationsService.
 * MediaService uploads attachments and NotificationsService fills in message details. Listener
 * methods subscribe internally and pass onNext and onError to the callback. Observable methods
 * hand the chain back to the caller without subscribing. Single requests go through doNetworkOp.
 * Multi-step or multi-item flows build each request with NetworkOperation.from and the shared
 * connectivityCheckHelper and tokenRefreshHelper, then pick their own schedulers. Conversations
 * and messages are paged 20 at a time.
 */
package com.telreto.sdk;

import com.telreto.sdk.api.ConversationsAPI;
import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

class ConversationsApiImpl extends BaseApiService implements ConversationsAPI {
  /**
   * The service proxies are built once per instance during field initialisation. This runs after
   * the BaseApiService constructor has returned, so anything createService reads from the
   * superclass is already set.
   */
  final ConversationsService conversationsService = createService(ConversationsService.class);
  final MediaService mediaService = createService(MediaService.class);
  final NotificationsService notificationsService = createService(NotificationsService.class);


  public ConversationsApiImpl(TelreToSdk sdk) {
    super(sdk);
  }

  @Override
  public void getConversation(final String conversationId, final ConversationsLoadListener conversationsListener) {
    // Failures go to onConversationsLoadError, the same callback the paged loads use. onCompleted
    // does nothing because onNext carries the only result.
    doNetworkOp(conversationsService.getConversation(conversationId))
        .subscribe(new Observer<Conversation>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            conversationsListener.onConversationsLoadError(e);
          }

          @Override
          public void onNext(Conversation conversation) {
            conversationsListener.onConversationLoaded(conversation);
          }
        });
  }

  @Override
  public void getConversations(final ConversationsLoadListener conversationsListener) {
    // Passing null as the current page leaves skipToNextPage to choose the starting offset.
    getConversations(null, conversationsListener);
  }

  @Override
  public void getConversations(PagedData<Conversation> currentPageData, final ConversationsLoadListener conversationsListener) {
    // The offset comes from the page the caller already holds. The request asks for 20 items with
    // the sort key "-updated" sent as given.
    final int skip = PagedData.skipToNextPage(currentPageData);
    doNetworkOp(conversationsService.getConversations(skip, 20, "-updated"))
        .subscribe(new Observer<PagedData<Conversation>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            conversationsListener.onConversationsLoadError(e);
          }

          @Override
          public void onNext(PagedData<Conversation> conversations) {
            conversationsListener.onConversationsLoaded(conversations);
          }
        });
  }

  @Override
  public void createConversation(final Player player, final ConversationsUpdateListener conversationsListener) {
    // Wraps the single player so both overloads share one request path and the same callbacks.
    createConversation(Collections.singletonList(player), conversationsListener);
  }

  @Override
  public void createConversation(final List<Player> players, final ConversationsUpdateListener conversationsListener) {
    // Only player ids are sent, in list order. An empty list still sends a request with no ids,
    // and a null Player entry throws before any request is made.
    final ArrayList<String> playerIds = new ArrayList<>();
    for(Player player : players){
      playerIds.add(player.getId());
    }
    // Failure goes to onConversationsUpdateError. Success passes the server's new Conversation to
    // onConversationsCreated.
    doNetworkOp(conversationsService.createConversation(new CreateConversationsRequest(playerIds)))
        .subscribe(new Observer<Conversation>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            conversationsListener.onConversationsUpdateError(e);
          }

          @Override
          public void onNext(Conversation conversation) {
            conversationsListener.onConversationsCreated(conversation);
          }
        });
  }

  @Override
  public void leaveConversations(final List<Conversation> conversations, final ConversationsUpdateListener conversationsListener) {
    // flatMap merges the leave requests, so onConversationLeft is called once for each
    // conversation whose request succeeds. The first failure calls onConversationsUpdateError and
    // ends the stream, and results not yet delivered are dropped. An empty list completes with no
    // callback at all.
    Observable.from(conversations)
        .flatMap(new Func1<Conversation, Observable<Conversation>>() {
          @Override
          public Observable<Conversation> call(Conversation conversation) {
            // Each conversation gets its own NetworkOperation built with the shared connectivity
            // and token-refresh helpers, rather than going through doNetworkOp.
            return NetworkOperation.from(conversationsService.leaveConversation(conversation.getId()),
                connectivityCheckHelper, tokenRefreshHelper);
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Conversation>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            conversationsListener.onConversationsUpdateError(e);
          }

          @Override
          public void onNext(Conversation conversation) {
            conversationsListener.onConversationLeft(conversation);
          }
        });
  }

  @Override
  public void addParticipants(final String conversationId, final List<Player> participants,
                              final ConversationsUpdateListener listener) {
    // concatMap runs the add requests one after another in list order. toList then collects them,
    // so the listener gets a single onConversationPlayersAdded only after every request has
    // succeeded. Any failure gives onConversationsUpdateError and no partial list. An empty
    // participant list makes toList emit an empty list, so the listener is still called with no
    // players.
    Observable.from(participants)
        .concatMap(new Func1<Player, Observable<Player>>() {
          @Override
          public Observable<Player> call(final Player player) {
            return NetworkOperation.from(conversationsService.addPlayerToConversation(conversationId, player.getId()),
                connectivityCheckHelper, tokenRefreshHelper)
                .map(new Func1<Conversation, Player>() {
                  @Override
                  public Player call(Conversation conversation) {
                    return player;
                  }
                });
          }
        })
        .toList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<Player>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            listener.onConversationsUpdateError(e);
          }

          @Override
          public void onNext(List<Player> players) {
            listener.onConversationPlayersAdded(players);
          }
        });
  }

  @Override
  public void leaveConversation(final String conversationId, final ConversationsUpdateListener conversationsListener) {
    // Same flow as leaveConversations for a single id. It is built with NetworkOperation.from and
    // explicit schedulers instead of doNetworkOp.
    NetworkOperation.from(conversationsService.leaveConversation(conversationId),
        connectivityCheckHelper, tokenRefreshHelper)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Conversation>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            conversationsListener.onConversationsUpdateError(e);
          }

          @Override
          public void onNext(Conversation conversation) {
            conversationsListener.onConversationLeft(conversation);
          }
        });
  }

  @Override
  public void getMessages(String conversationId, final MessagesLoadListener listener) {
    getMessages(conversationId, null, listener);
  }

  @Override
  public void getMessages(String conversationId, PagedData<Message> currentPageData, final MessagesLoadListener listener) {
    final int skip = PagedData.skipToNextPage(currentPageData);
    // Messages come from getInflatedMessages, so each page arrives with activity matches already
    // attached.
    doNetworkOp(getInflatedMessages(conversationId, skip, 20))
        .subscribe(new Observer<PagedData<Message>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            listener.onMessagesLoadError(e);
          }

          @Override
          public void onNext(PagedData<Message> messages) {
            listener.onMessagesLoaded(messages);
          }
        });
  }

  @Override
  public Observable<PagedData<Message>> getFirstMessages(String conversationId, int loadAtLeast) {
    // The page size is at least 20, always from offset 0. For example, loadAtLeast 5 requests 20
    // items and loadAtLeast 35 requests 35.
    return doNetworkOp(getInflatedMessages(conversationId, 0, 
        loadAtLeast < 20 ? 20 : loadAtLeast));
  }

  @Override
  public Observable<PagedData<Message>> getMessages(String conversationId, PagedData<Message> currentPageData) {
    final int skip = PagedData.skipToNextPage(currentPageData);
    // The caller subscribes to this and keeps the returned page to request the next one.
    return doNetworkOp(getInflatedMessages(conversationId, skip, 20));
  }

  private Observable<PagedData<Message>> getInflatedMessages(String conversationId, int skip, int pageSize) {
    // Fetches one page sorted by "-created". For each message that refers to an activity, it
    // blocks on a synchronous notification request. The lookups run one after another, so a page
    // costs one extra round trip per such message.
    return conversationsService.getMessages(conversationId, skip, pageSize, "-created")            
        .flatMap(new Func1<PagedData<Message>, Observable<List<Message>>>() {
          @Override
          public Observable<List<Message>> call(PagedData<Message> messagePagedData) {
            // Messages are changed in place inside the page's own results list.
            for(Message message : messagePagedData.getResults()){
              if(message.getActivity() != null) {
                Call<NewsFeedItem> call = notificationsService.getNotificationSync(message.getActivity());
                NewsFeedItem feedItem = null;
                // An IOException is swallowed, and Retrofit returns a null body for an
                // unsuccessful response. In either case the message is left without a match and
                // the page is still delivered.
                try {
                  feedItem = call.execute().body();
                } catch (IOException ignored) { }
                if(feedItem != null) {
                  message.setMatch(feedItem.getPost());
                }
              }
            }
            return Observable.just(messagePagedData.getResults());
          }
        }, new Func2<PagedData<Message>, List<Message>, PagedData<Message>>() {
          @Override
          public PagedData<Message> call(PagedData<Message> messagePagedData, List<Message> messages) {
            // The result selector puts the same, already enriched list back into the page object
            // received from the server, so the rest of that object is kept as received.
            messagePagedData.setResults(messages);
            return messagePagedData;
          }
        });
  }

  @Override
  public void sendMessage(final Message message, final String conversationId, final MessagesUpdateListener listener) {
    // Attachments are uploaded first, and the message is sent only after all uploads succeed.
    // onMessageSentError receives the caller's original Message object. onMessageSent receives the
    // first entry of the response's results.
    uploadAttachments(message)
        .flatMap(new Func1<Message, Observable<SendMessageResponse>>() {
          @Override
          public Observable<SendMessageResponse> call(Message m) {
            return NetworkOperation.from(conversationsService
                .sendMessage(conversationId, MessageSendData.fromMessage(m)),
                connectivityCheckHelper, tokenRefreshHelper);
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<SendMessageResponse>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            listener.onMessageSentError(message, e);
          }

          @Override
          public void onNext(SendMessageResponse response) {
            listener.onMessageSent(response.getResults().get(0));
          }
        });
  }

  @Override
  public Observable<Message> sendMessage(final Message message, final String conversationId) {
    // Same upload-then-send chain as the listener form. It maps the response to its first result
    // and returns it unsubscribed, with the io and main-thread schedulers already applied.
    return uploadAttachments(message)
      .flatMap(new Func1<Message, Observable<SendMessageResponse>>() {
        @Override
        public Observable<SendMessageResponse> call(Message m) {
          return NetworkOperation.from(conversationsService
              .sendMessage(conversationId, MessageSendData.fromMessage(m)),
              connectivityCheckHelper, tokenRefreshHelper);
        }
      })
      .map(new Func1<SendMessageResponse, Message>() {
        @Override
        public Message call(SendMessageResponse sendMessageResponse) {
          return sendMessageResponse.getResults().get(0);
        }
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  private Observable<Message> uploadAttachments(final Message originalMessage) {
    // Without attachments the message passes through unchanged. Otherwise each attachment goes
    // through the TelreToUtils upload transformer, called with 1024, and toList waits for all of
    // them. The uploaded list then replaces the attachments on the same Message instance the
    // caller holds.
    return !originalMessage.hasAttachments() ? Observable.just(originalMessage) :
        Observable.from(originalMessage.getAttachments())
            .compose(TelreToUtils.uploadAttachments(sdk.context, mediaService, 
                connectivityCheckHelper, tokenRefreshHelper, 1024))
            .toList()
            .flatMap(new Func1<List<Attachment>, Observable<? extends Message>>() {
              @Override
              public Observable<? extends Message> call(List<Attachment> attachments) {
                originalMessage.setAttachments(attachments);
                return Observable.just(originalMessage);
              }
            });    
  }

  @Override
  public void markAsRead(final String conversationId, final ConversationsUpdateListener listener) {
    // Only success reaches the listener, which gets the conversation id rather than the response
    // body. onError is empty, so a failed call produces no callback.
    doNetworkOp(conversationsService.markConversationRead(conversationId))
        .subscribe(new Observer<JSONObject>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onNext(JSONObject jsonObject) {
            listener.onConversationRead(conversationId);
          }
        });
  }

}
