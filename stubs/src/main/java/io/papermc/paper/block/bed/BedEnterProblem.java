// Stand-in for the Paper API, written for SimpleAddons: why a player cannot sleep.
package io.papermc.paper.block.bed;

public enum BedEnterProblem {
    NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, OBSTRUCTED, NOT_SAFE, OTHER_PROBLEM
}
