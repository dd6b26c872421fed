// Stand-in for the mediation SDK's reward item: what a rewarded video hands its listener when it rewards.
package videomodel;

public class RewardItem {
}
