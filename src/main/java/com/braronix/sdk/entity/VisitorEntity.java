/*
 * Gson-mapped visitor settings sharing UpdateGameEntity's first three keys; visitor defaults to 0.
 */
package com.braronix.sdk.entity;

import com.google.gson.annotations.SerializedName;

public class VisitorEntity {
    @SerializedName("game_id")
    public int game_id;
    @SerializedName("game_kind")
    public int game_kind;
    @SerializedName("visitor")
    public int visitor = 0;

    /**
     * Renders all three fields, e.g. VisitorEntity{game_id=5, game_kind=1, visitor=0}.
     */
    @Override
    public String toString() {
        return "VisitorEntity{" +
                "game_id=" + game_id +
                ", game_kind=" + game_kind +
                ", visitor=" + visitor +
                '}';
    }
}
