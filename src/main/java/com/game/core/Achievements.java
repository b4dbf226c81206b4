/*
 * Loads achievement and leaderboard IDs from a text asset. Tokens that start with achievement or
 * leaderboard are kept as names, and the next other token becomes that entry's ID, so names and
 * IDs line up by index. On iOS each ID is cut to the part between its first and second hyphen.
 */
package com.game.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

public final class Achievements {
    public ArrayList<String> achievementIds;
    public ArrayList<String> leaderboardIds;
    public ArrayList<String> achievementNames;
    public ArrayList<String> leaderboardNames;
    private boolean debugPrint;
    private boolean keepNames;
    private boolean isIos;
    private String[] parts;
    /**
     * config is an internal asset path; the file is read whole and parsed at once.
     */
    public Achievements(String config) {
        this.achievementIds = new ArrayList<String>();
        this.leaderboardIds = new ArrayList<String>();
        this.debugPrint = false;
        this.keepNames = false;
        // isIos must be set before parsing, because parseConfig uses it for every ID.
        this.isIos = (Gdx.app.getType() == Application.ApplicationType.iOS);
        this.keepNames = true;
        this.debugPrint = false;
        this.parseConfig(Gdx.files.internal(config).readString());
        // With debugPrint false as set above, the lists are not printed.
        if (this.debugPrint) {
            this.printAchievements();
            this.printLeaderboards();
        }
    }
    
    private void printAchievements() {
        System.out.println("Achievements");
        // Prints the index, the name when names are kept, and the ID; achievementNames must be at
        // least as long as the IDs.
        for (int s = this.achievementIds.size(), i = 0; i < s; ++i) {
            System.out.print(String.valueOf(i) + " : ");
            if (this.keepNames) {
                System.out.print(String.valueOf(this.achievementNames.get(i)) + " ");
            }
            System.out.println(this.achievementIds.get(i));
        }
    }
    
    /**
     * Splits on any run of commas, quotes or line breaks, so "achievement_win","id-7" gives the
     * tokens achievement_win and id-7; the empty token before a leading quote matches nothing and
     * is skipped. IDs pair with names by position only when each name is followed by exactly one
     * ID.
     */
    private void parseConfig(final String result) {
        boolean achievement = false;
        boolean leaderboard = false;
        final String[] tokens = result.split("[,\"\\r\\n]+");
        if (this.keepNames) {
            this.achievementNames = new ArrayList<String>();
            this.leaderboardNames = new ArrayList<String>();
        }
        for (int i = 0; i < tokens.length; ++i) {
            if (tokens[i].startsWith("achievement")) {
                if (this.keepNames) {
                    this.achievementNames.add(tokens[i]);
                    achievement = true;
                }
                else {
                    achievement = true;
                }
            }
            else if (tokens[i].startsWith("leaderboard")) {
                if (this.keepNames) {
                    this.leaderboardNames.add(tokens[i]);
                    leaderboard = true;
                }
                else {
                    leaderboard = true;
                }
            }
            else if (achievement) {
                if (!this.isIos) {
                    this.achievementIds.add(tokens[i]);
                }
                else {
                    this.achievementIds.add(this.stripPrefix(tokens[i]));
                }
                achievement = false;
            }
            else if (leaderboard) {
                if (!this.isIos) {
                    this.leaderboardIds.add(tokens[i]);
                }
                else {
                    this.leaderboardIds.add(this.stripPrefix(tokens[i]));
                }
                leaderboard = false;
            }
        }
    }
    
    /**
     * Returns the part between the first and second hyphen, e.g. "grp-win-1" gives "win"; a string
     * without a hyphen comes back unchanged.
     */
    private String stripPrefix(String s) {
        if (s.contains("-")) {
            this.parts = s.split("-");
            s = this.parts[1];
        }
        return s;
    }
    
    private void printLeaderboards() {
        System.out.println("Leaderboards");
        for (int s = this.leaderboardIds.size(), i = 0; i < s; ++i) {
            System.out.print(String.valueOf(i) + " : ");
            if (this.keepNames) {
                System.out.print(String.valueOf(this.leaderboardNames.get(i)) + " ");
            }
            System.out.println(this.leaderboardIds.get(i));
        }
    }
}
