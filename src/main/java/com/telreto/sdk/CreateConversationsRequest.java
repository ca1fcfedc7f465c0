/*
 * Request body for creating a conversation, holding the ids of the players to include.
 */
package com.telreto.sdk;

import java.util.List;

class CreateConversationsRequest {
  private final List<String> players;

  public CreateConversationsRequest(List<String> players) {
    this.players = players;
  }
}
