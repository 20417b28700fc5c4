/*
 * An immutable value object that holds a room name, a password and a player cap. Two drafts are
 * equal only when all three fields match, and hashCode and toString are built from the same three
 * fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class CreateRoomDraft {
    public final String roomName;
    public final String password;
    public final int maxPlayers;

    public CreateRoomDraft(String roomName, String password, int maxPlayers) {
        this.roomName = roomName;
        this.password = password;
        this.maxPlayers = maxPlayers;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CreateRoomDraft)) {
            return false;
        }
        CreateRoomDraft createRoomDraft = (CreateRoomDraft) o;
        String otherRoomName = createRoomDraft.roomName;
        // Intrinsics.areEqual is null-tolerant, so two drafts whose room names are both null still
        // count as equal at this step.
        if (!Intrinsics.areEqual(this.roomName, otherRoomName)) {
            return false;
        }
        // Intrinsics.areEqual is used for the password, so a null password compares as a value rather
        // than failing here.
        if (!Intrinsics.areEqual(password, createRoomDraft.password)) {
            return false;
        }
        // The player cap is compared as a primitive, so it is checked last, after the two string
        // checks.
        return maxPlayers == createRoomDraft.maxPlayers;
    }

    @Override
    public final int hashCode() {
        // roomName is dereferenced directly here, so hashing needs a non-null room name. The
        // password is passed to Signal.combineHash together with the scaled room-name hash and the
        // multiplier 31, and maxPlayers is then added to that result.
        return Signal.combineHash(roomName.hashCode() * 31, 31, password) + maxPlayers;
    }

    @Override
    public final String toString() {
        return "CreateRoomDraft(roomName=" + this.roomName + ", password=" + this.password + ", maxPlayers=" + this.maxPlayers + ")";
    }
}
