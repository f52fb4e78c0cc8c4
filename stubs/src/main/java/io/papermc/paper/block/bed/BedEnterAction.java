// Stand-in for the Paper API, written for SimpleAddons: the outcome of a bed entry; problem is null
// when nothing prevents sleeping.
package io.papermc.paper.block.bed;

public record BedEnterAction(BedEnterProblem problem) {
}
