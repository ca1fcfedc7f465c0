/*
 * Contract for objects that carry an id and player invites.
 */
package com.telreto.sdk.data;

import java.util.List;

public interface Invitable {

    String getId();

    List<Invite> getInvitedPlayerIds();

    void addInvitedPlayers(String playerId, List<Player> invitedPlayerIds);
}
