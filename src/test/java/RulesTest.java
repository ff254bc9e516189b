import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
    @BeforeClass
    public static void boot() {
        Phone.game();
    }

    private static MahjongPlayer holding(int... tiles) {
        MahjongPlayer p = new MahjongPlayer(0);
        Phone.hand(p, tiles);
        return p;
    }

    @Test
    public void canWinWith() {
        assertTrue(holding(1, 2, 3, 11, 12, 13, 21, 22, 23, 30, 30, 30, 40).canWinWith((byte) 40));
        assertTrue(holding(1, 1, 5, 5, 9, 9, 12, 12, 16, 16, 23, 23, 27).canWinWith((byte) 27));
        assertTrue(holding(1, 9, 11, 19, 21, 29, 30, 40, 50, 60, 70, 80, 90).canWinWith((byte) 90));
        assertFalse(holding(1, 2, 3, 11, 12, 13, 21, 22, 23, 30, 30, 30, 40).canWinWith((byte) 50));
    }

    @Test(timeout = 10000)
    public void dealRoundGivesThirteenEachAndKeepsTheWall() {
        for (int mode = 0; mode <= 6; mode++) {
            MahjongPlayer human = new MahjongPlayer(0);
            MahjongPlayer comp = new MahjongPlayer(1);
            MahjongPlayer.shuffleDeck(true);
            MahjongPlayer.dealRound(human, comp, mode);
            assertEquals(13, human.handCards[0]);
            assertEquals(13, comp.handCards[0]);
            int[] count = new int[100];
            count[MahjongPlayer.lastCard]++;
            for (int i = 1; i <= MahjongPlayer.cardIndex; i++) {
                count[MahjongPlayer.cards[i]]++;
            }
            for (int i = 1; i <= 13; i++) {
                count[human.handCards[i]]++;
                count[comp.handCards[i]]++;
            }
            for (int t = 1; t < 100; t++) {
                boolean tile = t < 30 ? t % 10 != 0 : t % 10 == 0;
                assertEquals("mode " + mode + " tile " + t, tile ? 4 : 0, count[t]);
            }
        }
        // the unshuffled wall deals the computer four 40s, four 50s and three 30s, with the fourth
        // 30 on top of the wall
        MahjongPlayer comp = new MahjongPlayer(1);
        MahjongPlayer.shuffleDeck(false);
        MahjongPlayer.dealRound(new MahjongPlayer(0), comp, 0);
        for (int i = 1; i <= 10; i++) {
            assertNotEquals(comp.handCards[i], comp.handCards[i + 3]);
        }
    }

    private static String fan(MahjongPlayer p) {
        MahjongPlayer.lastCard = 90;
        MahjongPlayer.firstRound = 0;
        MahjongPlayer.calculateFan(p);
        StringBuilder s = new StringBuilder();
        for (int i = 1; i <= p.patternList[0]; i++) {
            s.append(p.patternList[i]).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void calculateFanFindsKnownPatterns() {
        // 三色同顺, 门清, 自摸
        MahjongPlayer p = holding(1, 2, 3, 11, 12, 13, 21, 22, 23, 30, 30, 30, 40, 40);
        p.winBySelf = true;
        assertEquals("29 30 38", fan(p));
        // 纯全带幺, 七小对, 门清
        p = holding(1, 1, 5, 5, 9, 9, 12, 12, 16, 16, 23, 23, 27, 27);
        p.winByOtherCard = true;
        assertEquals("20 27 30", fan(p));
        // 断幺九, 门清
        p = holding(2, 3, 4, 4, 5, 6, 6, 7, 8, 14, 15, 16, 25, 25);
        p.winByOtherCard = true;
        assertEquals("31 30", fan(p));
        // 一条龙 and 役牌 beside a pong of 70, then 宝牌 for the set-aside 90 in the hand
        p = holding(11, 12, 13, 14, 15, 16, 17, 18, 19, 90, 90);
        p.recordMeld((byte) 2, (byte) 70);
        p.winBySelf = true;
        assertEquals("17 26 38 39 41", fan(p));
        // 混一色 and not 清一色 for one suit beside a melded pong of 30, as with a held one
        p = holding(1, 2, 2, 2, 3, 4, 5, 6, 7, 8, 9);
        p.recordMeld((byte) 2, (byte) 30);
        p.winByOtherCard = true;
        assertEquals("17 26", fan(p));
    }

    @Test
    public void calculateFanKeysRunsByTheirLowestTileAndNeedsTheMissingHonorPair() {
        // 6-7-8 holds no terminal, and 2-3-4 neither, so no 纯全带幺
        MahjongPlayer p = holding(1, 1, 1, 6, 7, 8, 7, 8, 9, 9, 9, 9, 11, 11);
        p.winByOtherCard = true;
        assertEquals("30", fan(p));
        p = holding(1, 2, 3, 2, 3, 4, 7, 8, 9, 9, 9, 9, 11, 11);
        p.winByOtherCard = true;
        assertEquals("30", fan(p));
        // a melded 5-6-7 before three held 1-2-3 runs: sorted, the three equal runs give 三连刻
        p = holding(1, 1, 1, 2, 2, 2, 3, 3, 3, 9, 9);
        p.recordMeld((byte) 1, (byte) 5);
        p.winByOtherCard = true;
        assertEquals("18 15 19 32", fan(p));
        // two dragon pongs without the third dragon's pair are not 小三元
        p = holding(70, 70, 70, 80, 80, 80, 1, 2, 3, 4, 5, 6, 9, 9);
        p.winByOtherCard = true;
        assertEquals("17 30 39", fan(p));
        // three wind pongs without the fourth wind's pair are not 小四喜, nor 三色同刻
        p = holding(30, 30, 30, 40, 40, 40, 50, 50, 50, 1, 2, 3, 9, 9);
        p.winByOtherCard = true;
        assertEquals("18 17 30", fan(p));
    }
}
