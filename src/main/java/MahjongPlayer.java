/*
 * Holds one player's hand, melds and discards, and through static fields the shared 136-tile wall
 * and round values. Tiles are bytes: suit*10+rank for suits 0–2 with ranks 1–9, and multiples of
 * 10 from 30 to 90 for the rest. Hand, discard and pattern arrays keep their count in slot 0 and
 * their entries from slot 1. shuffleDeck must run before dealRound or drawTile, since both take
 * tiles at cardIndex and walk downward. countTile and countInArray leave the first matching slot
 * in the static foundSlot, which evaluateTile, canWinWith and calculateFan read right after each
 * count. loadImages must run before paint, which uses iWidth, iHeigh and handY for layout.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Instance fields describe one seat; static fields are shared by every player object, so the wall
 * and foundSlot change under all of them at once.
 */
public class MahjongPlayer{
    /**
     * Compared with dealerSeat in calculateFan to choose between patterns 0, 1 and 2.
     */
    public int seat = 0;
    /**
     * The two tile sheets, indexed by the sheet argument of drawTileImage; static, so both players
     * draw from the same images.
     */
    private static Image[] images = new Image[2];

    public static boolean haveNewTile = true;
    /**
     * Slot 0 is not a wall tile; slots 1..136 hold the wall, and only slots 1..cardIndex are still
     * live.
     */
    public static byte[] cards = new byte[137];  
    /**
     * Top of the live wall: draws read cards[cardIndex] and then lower it, so the wall is used
     * from the high end down.
     */
    public static int cardIndex = 136;
    /**
     * Tile left in slot 136 after shuffling and held out of draws; calculateFan adds pattern 41
     * when the winner holds or has melded a copy of it.
     */
    public static byte lastCard = 0;
    public static int dealerSeat = 1;
    public static int drawType = 0;
    public static int loopCount = 1; 
    /**
     * Width of one tile cell, used both for the on-screen step and for the column offset within a
     * sheet.
     */
    public static int iWidth = 0;
    /**
     * Height of one tile cell; drawTileImage also uses it as the row height in the sheet, and
     * paint uses it for the discard row spacing.
     */
    public static int iHeigh = 0;
    /**
     * Count in slot 0, tiles in ascending order from slot 1; 15 slots fit a full 14-tile hand.
     * addTile relies on slots past the count being 0.
     */
    public byte[] handCards = new byte[15];
    public byte groupCount = 0;
    /**
     * Each row is {type, tile}. Type 1 is a chow stored by its lowest tile, 2 a pong, 3 an exposed
     * kong and 4 a concealed kong, as paint and countAvailable read them. calculateFan also writes
     * concealed sets into rows past groupCount.
     */
    public byte[][] handGroup = new byte[6][2];
    /**
     * Nonzero marks a hand slot to draw raised in paint; indexed like handCards.
     */
    public byte[] handColor = new byte[15];
    /**
     * Discards, count in slot 0; discardTile keeps writes inside the 32 slots by resetting a count
     * outside 0..30.
     */
    public byte[] listCard = new byte[32];
    /**
     * Shared scratch result: the slot of the first match from the last countTile or countInArray
     * call, left unchanged when nothing matched.
     */
    public static int foundSlot = 0;
    /**
     * Chow options for an offered tile. Row 0 uses the two tiles below it, row 1 one tile on each
     * side, row 2 the two above. [r][0] = 1 marks the option open and [r][slot] = 1 marks the hand
     * slots it would use.
     */
    public byte[][] targetCard = new byte[3][15];
    /**
     * Hand slot of the first of the two copies that allow a pong, set by evaluateTile.
     */
    public int pongSlot = 0;
    public int kongSlot = 0;
    /**
     * Set by evaluateTile: 4 for a kong from copies all in hand on the player's own tile, 3 for an
     * exposed kong or an upgraded pong.
     */
    public byte kongType = 0;
    /**
     * evaluateTile sets 1 for a kong from copies in hand and 2 for upgrading an existing pong.
     */
    public byte patternLevel = 0;
    /**
     * Count in slot 0, then indices into pattern and patternPoints. calculateFan appends from the
     * current count and never clears it, so slot 0 must be 0 before scoring a new hand; ten slots
     * give room for nine entries.
     */
    public short[] patternList = new short[10];
    public short handPoints = 0;
    /**
     * When true, paint draws the hand face up, and on side 1 shifts it one cell left and lowers it
     * by iHeigh/4.
     */
    public boolean showCard = false;
    /**
     * Read by calculateFan for patterns 0, 2, 33, 34 and 38.
     */
    public boolean winBySelf = false;
    /**
     * paint draws every hand tile as code 110 while this is set, and calculateFan adds pattern 36.
     */
    public boolean declaredReady = false;
    /**
     * Pattern 37 is added only when this is 1 and declaredReady is set.
     */
    public int readyFirstTurn = 0;
    public boolean winByOtherCard = false;
    /**
     * Adds pattern 35 in calculateFan.
     */
    public boolean afterKong = false; 
    public int status = 0;
    /**
     * Set to 1 by shuffleDeck; patterns 0–2 need it to be 1.
     */
    public static int firstRound = 0;
    public int cursor = 0;
    /**
     * Names of the scoring patterns. An index here matches the same index in patternPoints and the
     * values stored in patternList; there are 42 entries.
     */
    public static final String[] pattern = {"\u5929\u80e1", "\u5730\u80e1", "\u4eba\u80e1", "\u5927\u56db\u559c", "\u5c0f\u56db\u559c", 
        "\u5927\u4e09\u5143", "\u5341\u4e09\u5e7a", "\u6e05\u8001\u5934", "\u7ea2\u5b54\u96c0", "\u5927\u8f66\u8f6e", 
        "\u7eff\u4e00\u8272", "\u56db\u8fde\u523b", "\u56db\u6697\u523b", "\u4e1c\u5317\u65b0\u5e72\u7ebf", "\u5b57\u4e00\u8272", 
        "\u6e05\u4e00\u8272", "\u5c0f\u4e09\u5143", "\u6df7\u4e00\u8272", "\u4e09\u6697\u523b", "\u4e09\u8fde\u523b",
        "\u7eaf\u5168\u5e26\u5e7a", "\u5929\u542c", "\u4e09\u8272\u540c\u523b", "\u6df7\u8001\u5934",  "\u4e8c\u8272\u4e8c\u987a", 
        "\u6df7\u5168\u5e26\u5e7a", "\u4e00\u6761\u9f99", "\u4e03\u5c0f\u5bf9", "\u6df7\u8001\u5934", "\u4e09\u8272\u540c\u987a", 
        "\u95e8\u6e05", "\u65ad\u5e7a\u4e5d", "\u4e00\u8272\u4e8c\u987a", "\u6d77\u5e95\u635e\u6708", "\u6cb3\u5e95\u635e\u9c7c",
        "\u6760\u4e0a\u5f00\u82b1", "\u7acb\u76f4", "\u7acb\u76f4\u4e00\u53d1", "\u81ea\u6478", "\u5f79\u724c", "\u5e73\u80e1", "\u5b9d\u724c"};
    /**
     * Score per pattern index, 42 entries, e.g. index 0 is worth 50, index 15 is worth 4 and
     * indices 30 to 41 are worth 1 each.
     */
    public static final short[] patternPoints={50,40,40,5,5,5,5,5,5,5,5,5,5,5,5,4,3,3,3,3,3,2,2,2,2,2,2,2,2,2,1,1,1,1,1,1,1,1,1,1,1,1};
    /**
     * y of this player's row on side 0 of paint; kong tops are drawn 4 pixels higher and selected
     * tiles 5.
     */
    public static int handY = 0;
        
    public MahjongPlayer(int seat) {
        this.seat = seat;
    }
    
   
    /**
     * Loads each sheet only if its slot is empty, so repeat calls keep the images already held.
     */
    public static final void loadImages() {
        if(images[0] == null)                        
            images[0] = GameUtils.loadImage("/0.png");
        if(images[1] == null)
            images[1] = GameUtils.loadImage("/1.png");
    }
    
    //释放内存
    public static final void releaseImages() {
        // After this, drawTileImage has no image to draw until loadImages runs again.
        images[0] = null;
        images[1] = null;
    }
    
    // build the 136-tile wall, optionally shuffled
    public static final void shuffleDeck(boolean shuffle) {
        // Pre-incremented before each store, so the first tile lands in slot 1 and slot 0 stays
        // out of the wall.
        int tileIndex = 0;
        firstRound = 1;
        
        // Three suits of nine ranks, four copies each, fill slots 1..108 in order, e.g. slots 1–4
        // hold 1 and slots 37–40 hold 11.
        for (int suit = 0; suit <= 2; suit++) {
            for (int rank = 1; rank <= 9; rank++) {
                for (int dup = 0; dup < 4; dup++) {
                    tileIndex++;
                    cards[tileIndex] = (byte)(suit * 10 + rank);
                }
            }
        }
        
        // Seven codes 30..90, four copies each, fill slots 109..136.
        for (int honor = 3; honor <= 9; honor++) {
            for (int dup = 0; dup < 4; dup++) {
                tileIndex++;
                cards[tileIndex] = (byte)(honor * 10);
            }
        }
        
        // No tile code is negative, so slot 0 can't match any tile value.
        cards[0] = -120;
        cardIndex = 136;
        
        // The first swap puts a tile from a slot picked by randomInt(1, 136) into slot 136; the
        // loop below then only swaps among slots 1..135, so slot 136 keeps that pick.
        if (shuffle) {
            int swapTimes = 120;
            int tmpA = GameUtils.randomInt(1, 136);
            int tmpB = 136;
            byte temp = cards[tmpA];
            cards[tmpA] = cards[tmpB];
            cards[tmpB] = temp;
            
            // 120 random pair swaps; a pick of the same slot for both leaves the wall unchanged
            // for that step.
            for (int iteration = 0; iteration < swapTimes; iteration++) {
                tmpA = GameUtils.randomInt(1, 135);
                tmpB = GameUtils.randomInt(1, 135);
                temp = cards[tmpA];
                cards[tmpA] = cards[tmpB];
                cards[tmpB] = temp;
            } 
        }
        
        // Without shuffle the wall stays in build order, so lastCard is 90 and the draws come from
        // the honors end first.
        lastCard = cards[136];
        // Lowering cardIndex from 136 to 135 keeps lastCard out of every draw, so the first draw
        // takes slot 135.
        cardIndex--;
    }
    
    //抽取一张牌
    public final byte drawTile() {
        // Reads the current top and then lowers cardIndex by one, so calls walk down the wall; it
        // uses only static state.
        return cards[cardIndex--];     
    }
    
   
    /**
     * mode chooses how the human hand is seeded, and every case gives 13 tiles, e.g. mode 4 deals
     * a 2-tile run, a pair and 9 draws. A mode outside 0..6 gives the human nothing. Seeded tiles
     * are removed from the live wall; random fill comes from the top.
     */
    public static final void dealRound(MahjongPlayer human, MahjongPlayer comp, int mode) {        
        switch (mode) {
            case 0:
                for (int i = 0; i < 13; i++) {
                    human.addTile(cards[cardIndex--]);
                }
                break;
                
            case 1:
                for (int i = 0; i < 13; i++) {
                    human.addTile(cards[cardIndex--]);
                }
                break;
                
            case 2:
                dealSequence(human);
                for (int i = 0; i < 11; i++) {
                    human.addTile(cards[cardIndex--]);
                }
                break;
                
            case 3:
                dealSequence(human);
                for (int i = 0; i < 11; i++) { 
                    human.addTile(cards[cardIndex--]);
                }
                break;
                
            case 4:
                dealSequence(human);
                dealPair(human);
                for (int i = 0; i < 9; i++) {
                    human.addTile(cards[cardIndex--]);
                }
                break;
                
            case 5:
                dealTwinSequences(human);
                for (int i = 0; i < 7; i++) {
                    human.addTile(cards[cardIndex--]);
                }
                break;
                
            case 6:
                // A suit base: randomInt(0, 2) times 10, so 0, 10 or 20 when that range is
                // inclusive.
                int type = GameUtils.randomInt(0, 2) * 10;
                
                // A roll of 1 deals the 70 and 80 triplets, 2 a full 1–9 run of one suit, and any
                // other value the default layout.
                switch (GameUtils.randomInt(1, 7)) {
                    case 1:
                        human.addTile((byte) 70);
                        human.addTile((byte) 70);
                        human.addTile((byte) 70);
                        // Each call takes one copy out of the live wall so the dealt tiles can't
                        // be drawn again, and lowers cardIndex by one.
                        removeFromDeck((byte) 70);
                        removeFromDeck((byte) 70);
                        removeFromDeck((byte) 70);

                        human.addTile((byte) 80);
                        human.addTile((byte) 80);
                        human.addTile((byte) 80);
                        removeFromDeck((byte) 80);
                        removeFromDeck((byte) 80);
                        removeFromDeck((byte) 80);

                        dealPair(human);
                        for (int i = 0; i < 5; i++) {
                            human.addTile(cards[cardIndex--]);
                        }
                        break;
                        
                    case 2:
                        human.addTile((byte)(type + 1));
                        human.addTile((byte)(type + 2));
                        human.addTile((byte)(type + 3));
                        human.addTile((byte)(type + 4));
                        human.addTile((byte)(type + 5));
                        human.addTile((byte)(type + 6));
                        human.addTile((byte)(type + 7));
                        human.addTile((byte)(type + 8));
                        human.addTile((byte)(type + 9));
                                
                        // One wall copy of each of the nine run tiles is taken out, matching the
                        // nine added above.
                        removeFromDeck((byte)(type + 1));
                        removeFromDeck((byte)(type + 2));
                        removeFromDeck((byte)(type + 3));
                        removeFromDeck((byte)(type + 4));
                        removeFromDeck((byte)(type + 5));
                        removeFromDeck((byte)(type + 6));
                        removeFromDeck((byte)(type + 7));
                        removeFromDeck((byte)(type + 8));
                        removeFromDeck((byte)(type + 9));
 
                        // 9 seeded tiles plus 4 draws make 13.
                        for (int i = 0; i < 4; i++) {
                            human.addTile(cards[cardIndex--]);
                        }
                        break;
                        
                    default:
                        // 6 triplet tiles, a pair and a 2-tile run make 10, and 3 draws make 13.
                        dealTriplets(human);
                        dealPair(human);
                        dealSequence(human);
                        for (int i = 0; i < 3; i++) {
                            human.addTile(cards[cardIndex--]);
                        }
                        break;
                }
                break;
        }

        // The computer's hand is seeded only in this case; otherwise it gets 13 plain draws.
        if ((GameState.specialDeal && GameState.dealMode == 1) || GameState.fourPlayerRule) {
            int ctype = GameUtils.randomInt(0, 2) * 10;
            
            // Values other than 1 and 2 fall to the default layout.
            switch (GameUtils.randomInt(1, 4)) {
                case 1: 
                    comp.addTile((byte) 70);
                    comp.addTile((byte) 70);
                    comp.addTile((byte) 70);
                    removeFromDeck((byte) 70);
                    removeFromDeck((byte) 70);
                    removeFromDeck((byte) 70);

                    comp.addTile((byte) 80);
                    comp.addTile((byte) 80);
                    comp.addTile((byte) 80);
                    removeFromDeck((byte) 80);
                    removeFromDeck((byte) 80);
                    removeFromDeck((byte) 80);

                    dealPair(comp);
                    for (int i = 0; i < 5; i++) {
                        comp.addTile(cards[cardIndex--]);
                    }
                    break;
                    
                case 2:
                    comp.addTile((byte)(ctype + 1));
                    comp.addTile((byte)(ctype + 2));
                    comp.addTile((byte)(ctype + 3));
                    comp.addTile((byte)(ctype + 4));
                    comp.addTile((byte)(ctype + 5));
                    comp.addTile((byte)(ctype + 6));
                    comp.addTile((byte)(ctype + 7));
                    comp.addTile((byte)(ctype + 8));
                    comp.addTile((byte)(ctype + 9));
                 
                    removeFromDeck((byte)(ctype + 1));
                    removeFromDeck((byte)(ctype + 2));
                    removeFromDeck((byte)(ctype + 3));
                    removeFromDeck((byte)(ctype + 4));
                    removeFromDeck((byte)(ctype + 5));
                    removeFromDeck((byte)(ctype + 6));
                    removeFromDeck((byte)(ctype + 7));
                    removeFromDeck((byte)(ctype + 8));
                    removeFromDeck((byte)(ctype + 9));

                    for (int i = 0; i < 4; i++) {
                        comp.addTile(cards[cardIndex--]);
                    }
                    break;
                    
                default: 
                    // 6 triplet tiles, two pairs and a 2-tile run make 12, and one draw makes 13.
                    dealTriplets(comp);
                    dealPair(comp);
                    dealPair(comp);
                    dealSequence(comp);
                    comp.addTile(cards[cardIndex--]);
                    break;
            }
        } else {
            for (int i = 0; i < 13; i++) {
                comp.addTile(cards[cardIndex--]);
            }
        }
        
        // swap out any four identical tiles the computer was dealt
        for (int rank = 1; rank <= 10; rank++) {
            // In the sorted hand four equal tiles sit in adjacent slots, so slots rank..rank+3 are
            // compared for rank 1–10. The highest slot read is 13.
            if (comp.handCards[rank] == comp.handCards[rank+1] &&
                comp.handCards[rank+1] == comp.handCards[rank+2] &&
                comp.handCards[rank+2] == comp.handCards[rank+3]) {

                // Swaps one copy for a wall tile picked at random and puts that copy in its place,
                // so two fours can't trade the same tile back and forth. cardIndex is unchanged,
                // and the hand keeps 13 tiles.
                byte temp = comp.handCards[rank];
                // removeTileAt drops the count to 12, and addTile brings it back to 13.
                comp.removeTileAt(rank);
                // The slot is drawn from 1..cardIndex, so the replacement comes from the live
                // wall.
                int slot = GameUtils.randomInt(1, cardIndex);
                comp.addTile(cards[slot]);
                cards[slot] = temp;
                // Restarts the scan after a swap, since the new tile can complete another four.
                // The loop increment makes the next check begin at slot 1.
                rank = 0;
            }
        }
    }
    
    /**
     * Seeds two consecutive tiles of one suit; the start rank comes from randomInt(2, 7), e.g.
     * base 10 and rank 4 give 14 and 15.
     */
    public static final void dealSequence(MahjongPlayer player) {
        byte tileA = (byte)(GameUtils.randomInt(0, 2) * 10 + GameUtils.randomInt(2, 7));
        player.addTile(tileA);
        removeFromDeck(tileA);
        
        byte tileB = (byte)(tileA + 1);
        player.addTile(tileB);
        removeFromDeck(tileB);
    }
    
    /**
     * Seeds two copies of one suited tile with rank from randomInt(2, 7), taking two wall copies.
     */
    public static final void dealPair(MahjongPlayer player) {
        byte tile = (byte)(GameUtils.randomInt(0, 2) * 10 + GameUtils.randomInt(2, 7));
        player.addTile(tile);
        removeFromDeck(tile);
        player.addTile(tile);
        removeFromDeck(tile);
    }
    
    /**
     * Seeds six tiles: a pair of tileA, a two-tile run starting at tileB in suit 0 or 1, and a
     * two-tile run starting at tileD, always in suit 2.
     */
    public static final void dealTwinSequences(MahjongPlayer player) {
        byte tileA = (byte)(GameUtils.randomInt(0, 2) * 10 + GameUtils.randomInt(2, 6));
        player.addTile(tileA);
        player.addTile(tileA);
        removeFromDeck(tileA);
        removeFromDeck(tileA);
        
        byte tileB = (byte)(GameUtils.randomInt(0, 1) * 10 + GameUtils.randomInt(2, 6));
        player.addTile(tileB);
        removeFromDeck(tileB);
        byte tileC = (byte)(tileB + 1);
        player.addTile(tileC);
        removeFromDeck(tileC);
        
        byte tileD = (byte)(20 + GameUtils.randomInt(2, 6));
        player.addTile(tileD);
        removeFromDeck(tileD);
        byte tileE = (byte)(tileD + 1);
        player.addTile(tileE);
        removeFromDeck(tileE);
    }
    
    /**
     * Seeds three copies of a code from 30–60 and three of a code from 70–90, taking six wall
     * copies.
     */
    public static final void dealTriplets(MahjongPlayer player) {
        byte tileA = (byte)(GameUtils.randomInt(3, 6) * 10);
        player.addTile(tileA);
        player.addTile(tileA);
        player.addTile(tileA);
        removeFromDeck(tileA);
        removeFromDeck(tileA);
        removeFromDeck(tileA);
        
        byte tileB = (byte)(GameUtils.randomInt(7, 9) * 10);
        player.addTile(tileB);
        player.addTile(tileB);
        player.addTile(tileB);
        removeFromDeck(tileB);
        removeFromDeck(tileB);
        removeFromDeck(tileB);
    }
    
   
    /**
     * Finds the first copy in slots 1..cardIndex-1, shifts the later slots down and lowers
     * cardIndex. The search stops before slot cardIndex, so a copy at the top is not taken; with
     * no copy found the wall stays as it is. Example: slots 5, 7, 9 with cardIndex 3, removing 5
     * leaves 7, 9 and cardIndex 2.
     */
    public static final void removeFromDeck(byte tile) {
        int j = 1;
        while (j < cardIndex) {
            if (cards[j] == tile) {
                int k = j;
                while (k < cardIndex) {
                    cards[k] = cards[k + 1];
                    ++k;
                }
                --cardIndex;
                break;
            }
            ++j;
        }
    }
    
   
    public static final void pushBackToDeck(byte tile) {
        // Raises cardIndex first, so the returned tile becomes the next one drawn.
        cards[++cardIndex] = tile;
    }
    
    // insert a tile into the hand, keeping it sorted
    public final void addTile(byte tile) {
        // The count goes up first, so the loop bound covers the new empty slot. Example: hand 5,
        // 12, 30 and tile 14 give count 4; i passes 5 and 12, then 30 moves to slot 4 and 14 goes
        // to slot 3.
        this.handCards[0]++;
        int i = 1;
        while (i <= this.handCards[0]) {
            // For a hand that was empty, the tile goes straight into slot 1.
            if (this.handCards[0] == 1) {
                this.handCards[1] = tile;
                return;
            } else if (this.handCards[i] == 0) {
                this.handCards[i] = tile;
                return;
            } else if (tile >= this.handCards[i]) {
                ++i;
            } else {
                // Shifts from the new last slot down to i so no tile is overwritten before it has
                // moved.
                for (int j = this.handCards[0]; j > i; --j) {
                    this.handCards[j] = this.handCards[j - 1];
                }
                this.handCards[i] = tile;
                return;
            }
        }
    }
    
    //add card to discard
    public final void discardTile(byte p) {
        // A count outside 0..30 is logged and reset to 0, so the pre-increment below writes at
        // most slot 31 of the 32.
        if (this.listCard[0] > 30 || this.listCard[0] < 0) {
            System.out.println("p=" + p + " listCard[0]=" + this.listCard[0]);
            this.listCard[0] = 0;
        }
        this.listCard[++this.listCard[0]] = p;
    }
    
    //discard card by index
    public final void discardAt(int index) {
        // Records the tile before removing it, because removal shifts the later slots into this
        // index.
        this.discardTile(this.handCards[index]);
        this.removeTileAt(index);
    }
    
    //discard first matching card in hand
    public final void discardFirstMatch(byte tile) {	
        // Only the first copy found is discarded; with no copy the hand and discards stay as they
        // are.
        for (int i = 1; i <= this.handCards[0]; ++i) {
            if (this.handCards[i] == tile) {
                this.discardTile(this.handCards[i]);
                this.removeTileAt(i);
                return;
            }
        }
    }
    
   //remove a card from hand 
    public final void removeTileAt(int index) {
        // Shifts the tiles above index down one, clears the old last slot and lowers the count.
        // Example: count 3 with 5, 12, 30 and index 2 gives count 2 with 5, 30 and slot 3 set to
        // 0.
        for (int i = index; i < this.handCards[0]; ++i) {
            this.handCards[i] = this.handCards[i + 1];
        }
        this.handCards[this.handCards[0]] = 0;
        --this.handCards[0];
    }
    
    // remove card by index 
    public static final void removeIndex(int index, byte[] hand) {
        // Works on scratch arrays. The old top slot is not cleared, but count-based loops read
        // only up to hand[0]. The print fires when the shift would read past slot 14.
        for (int i = index; i < hand[0]; ++i) {
            if (i + 1 > 14) {
                System.out.println("\u4e00\u4e2a\u9519\u8bef\u88ab\u5f3a\u884c\u6392\u9664\uff1a" + i);
            }
            hand[i] = hand[i + 1];
        }
        --hand[0];
    }
    //remove specific card 
    public static final void removeValue(int tile, final byte[] hand) {
        // Removes the first copy of tile by shifting later slots down; the count is lowered after
        // the loop and the old top slot is left as it was.
        int j = 1;
        while (j <= hand[0]) {
            if (hand[j] != tile) {
                ++j;
            } else {
                for (int k = j; k < hand[0]; ++k) {
                    hand[k] = hand[k + 1];
                }
                break;
            }
        }
        --hand[0];
    }
    
   
    public final void recordMeld(final byte type, final byte card) {
        // Appends at groupCount; six rows allow at most six melds.
        this.handGroup[this.groupCount][0] = type;
        this.handGroup[this.groupCount][1] = card;
        ++this.groupCount;
    }
    
   // check what can be done with a tile: chow, pong, kong, ready or win
    public final int[] evaluateTile(final byte card, final boolean myCard) {
        // prefix is the suit (0–2) or a code from 3 to 9; local is the rank, 0 for codes 30 to 90.
        final byte prefix = (byte)(card / 10);
        final byte local = (byte)(card % 10);
        // Layout: [0] any option, [1] chow, [2] pong, [3] kong, [4] ready, [5] win.
        final int[] config = { 0, 0, 0, 0, 0, 0 };
        // For the player's own tile only kong and win are checked, and targetCard is left as it
        // was.
        if (myCard) {
            // Three or more copies in the hand give a concealed kong. kongSlot keeps the slot of the
            // first copy.
            if (this.countTile(card) > 2) {
                // 开始暗杠
            	 this.kongType = 4;
                 this.patternLevel = 1;
                 this.kongSlot = foundSlot;
                 config[3] = 1;
                 config[0] = 1;
             }
             int k = 0;
             while (k < this.groupCount) {
                 // A tile matching one of the player's own pongs upgrades that pong. This
                 // overrides the kongType and kongSlot set just above.
                 if (this.handGroup[k][0] == 2 && this.handGroup[k][1] == card) {
                     //如果摸到已碰的牌
                 	 this.kongType = 3;
                     this.patternLevel = 2;
                     this.kongSlot = foundSlot;
                     config[3] = 1;
                     config[0] = 1;
                     break;
                 }
                 ++k;
             }
             // canWinWith inserts the tile into a copy, so the hand is not changed by this test.
             if (this.canWinWith(card)) {
                 config[5] = 1;
                 config[0] = 1;
             }
             return config;
        }
        // A fresh array each call, so marks from an earlier offer don't carry over.
        targetCard = new byte[3][15];	
        // Chow checks run only for suited tiles, codes below 30.
        if (prefix < 3) {	
            // A middle chow needs ranks 2–8 so both neighbours exist, e.g. offered 15 with 14 and
            // 16 in hand.
            if (local > 1 && local < 9) {
                if (this.countTile(prefix * 10 + local - 1) > 0 && this.countTile(prefix * 10 + local + 1) > 0) {
                    this.targetCard[1][0] = 1;
                    config[1] = 1;
                    config[0] = 1;
                    // These repeat calls refresh foundSlot for each neighbour in turn, because the
                    // && test above leaves it pointing at the second neighbour only.
                    this.countTile(prefix * 10 + local - 1);
                    this.targetCard[1][foundSlot] = 1;
                    this.countTile(prefix * 10 + local + 1);
                    this.targetCard[1][foundSlot] = 1;
                }
            }
            // Ranks 3 and up have two lower neighbours, e.g. 13 with 11 and 12 in hand.
            if (local > 2) {
                if (this.countTile(prefix * 10 + local - 2) > 0 && this.countTile(prefix * 10 + local - 1) > 0) {
                    this.targetCard[0][0] = 1;
                    config[1] = 1;
                    config[0] = 1;
                    this.countTile(prefix * 10 + local - 2);
                    this.targetCard[0][foundSlot] = 1;
                    this.countTile(prefix * 10 + local - 1);
                    this.targetCard[0][foundSlot] = 1;
                }
            }
            // Ranks 7 and below have two upper neighbours, e.g. 17 with 18 and 19 in hand.
            if (local < 8) {
                if (this.countTile(prefix * 10 + local + 1) > 0 && this.countTile(prefix * 10 + local + 2) > 0) {
                    this.targetCard[2][0] = 1;
                    config[1] = 1;
                    config[0] = 1;
                    this.countTile(prefix * 10 + local + 1);
                    this.targetCard[2][foundSlot] = 1;
                    this.countTile(prefix * 10 + local + 2);
                    this.targetCard[2][foundSlot] = 1;
                }
            }
        }
        // Two copies in the hand allow a pong with the offered tile. pongSlot is the slot of the
        // first copy.
        if (this.countTile(card) > 1) {
        	//可以碰
            this.pongSlot = foundSlot;
            config[2] = 1;
            config[0] = 1;
         }
         // With three copies in hand the offered tile would make a fourth, so an exposed kong
         // opens; pong stays open too.
         if (this.countTile(card) > 2) {
        	//明杠了
           this.kongType = 3;
           this.patternLevel = 1;
           this.kongSlot = foundSlot;
           config[3] = 1;
           config[0] = 1;
         }
         // Tests whether the current hand needs one more tile to win, whichever tile was offered.
         if (this.hasWinningTile()) {
            //是否听牌
             config[4] = 1;
             config[0] = 1;
         }
         if (this.canWinWith(card)) {
            //胡了
            config[5] = 1;
            config[0] = 1;
         }
         return config;
    }
    
    //add card and try to win
    public final boolean canWinWith(final byte card) {
        // Works on a local copy: inserts the tile, marks the special shapes by setting the count
        // to 0, then strips runs, triplets and one pair greedily. The hand wins when nothing is
        // left.
        final byte[] handCards = new byte[15];
        for (int i = 0; i <= this.handCards[0]; ++i) {
            handCards[i] = this.handCards[i];
        }
        // The same sorted insert as addTile, on the copy; an empty hand falls into the zero-slot
        // branch.
        ++handCards[0];
        int i = 1;
        while (i <= handCards[0]) {
            if (handCards[i] == 0) {
                handCards[i] = card;
                break;
            }
            else if (card >= handCards[i]) {
                ++i;
            }
            else {
                for (int j = handCards[0]; j > i; --j) {
                    handCards[j] = handCards[j - 1];
                }
                handCards[i] = card;
                break;
            }
        }
        // seven pairs
        if (handCards[1] == handCards[2] && handCards[3] == handCards[4] && handCards[5] == handCards[6] && handCards[7] == handCards[8] && handCards[9] == handCards[10] && handCards[11] == handCards[12] && handCards[13] == handCards[14] && handCards[0] == 14) {
            // A count of 0 makes every loop below skip, so the function returns true, e.g.
            // 1,1,5,5,...,90,90.
            handCards[0] = 0;
        }
        byte wind30 = 0;
        byte wind40 = 0;
        byte wind50 = 0;
        byte wind60 = 0;
        byte dragon70 = 0;
        byte dragon80 = 0;
        byte dragon90 = 0;
        boolean hasTerminals = false;
        boolean hasAllHonors = false;
        boolean hasHonorPair = false;
        // thirteen orphans: 1 and 9 of every suit followed by all honors
        if (handCards[1] / 10 == 0 && handCards[1] / 10 == handCards[2] / 10 && handCards[1] % 10 == 1 && handCards[2] % 10 == 9 && handCards[3] / 10 == 1 && handCards[3] / 10 == handCards[4] / 10 && handCards[3] % 10 == 1 && handCards[4] % 10 == 9 && handCards[5] / 10 == 2 && handCards[5] / 10 == handCards[6] / 10 && handCards[5] % 10 == 1 && handCards[6] % 10 == 9) {
            hasTerminals = true;
        }
        // After the six terminals in slots 1–6, slots 7–14 hold the honors, e.g.
        // 30,30,40,50,60,70,80,90.
        for (int j = 7; j <= 14; ++j) {
            switch (handCards[j]) {
                case 30: {
                    ++wind30;
                    break;
                }
                case 40: {
                    ++wind40;
                    break;
                }
                case 50: {
                    ++wind50;
                    break;
                }
                case 60: {
                    ++wind60;
                    break;
                }
                case 70: {
                    ++dragon70;
                    break;
                }
                case 80: {
                    ++dragon80;
                    break;
                }
                case 90: {
                    ++dragon90;
                    break;
                }
            }
        }
        if (wind30 > 0 && wind40 > 0 && wind50 > 0 && wind60 > 0 && dragon70 > 0 && dragon80 > 0 && dragon90 > 0) {
            hasAllHonors = true;
        }
        // One honor code held twice supplies the extra tile of the shape.
        if (wind30 == 2 || wind40 == 2 || wind50 == 2 || wind60 == 2 || dragon70 == 2 || dragon80 == 2 || dragon90 == 2) {
            hasHonorPair = true;
        }
        if (hasTerminals && hasAllHonors && hasHonorPair) {
            handCards[0] = 0;
        }
        // Set when the run step removes a pair together with a run, so the pair step later is
        // skipped.
        boolean pairTaken = false;
        final int[] meld = new int[3];
        // remove sequences
        for (int pos = 1; pos < handCards[0] - 1; ++pos) {
            final byte suit = (byte)(handCards[pos] / 10);
            final byte rank = (byte)(handCards[pos] % 10);
            meld[0] = pos;
            if (rank < 8 && pos + 2 <= handCards[0] && countInArray((byte)(suit * 10 + rank + 1), handCards) > 0) {
                meld[1] = foundSlot;
                if (countInArray((byte)(suit * 10 + rank + 2), handCards) > 0) {
                    final byte farRank = (byte)(rank + 3);
                    meld[2] = foundSlot;
                    removeIndex(meld[2], handCards);
                    removeIndex(meld[1], handCards);
                    removeIndex(meld[0], handCards);
                    // Steps back so the tile that shifted into this slot is examined next.
                    --pos;
                    // Hand 3,3,3,4,5,6: after 3,4,5 go, 3,3,6 remain. The six tiles split as 3,3,3
                    // and 4,5,6, so the rest is removed as well.
                    if (rank < 7 && countInArray((byte)(suit * 10 + rank), handCards) == 2 && countInArray((byte)(suit * 10 + farRank), handCards) > 0 && !pairTaken) {
                        removeValue(suit * 10 + rank, handCards);
                        removeValue(suit * 10 + rank, handCards);
                        removeValue(suit * 10 + farRank, handCards);
                        --pos;
                    } else if (rank < 7 && countInArray((byte)(suit * 10 + rank), handCards) == 1 && countInArray((byte)(suit * 10 + farRank), handCards) > 0 && countInArray((byte)(suit * 10 + rank + 1), handCards) == 0 && countInArray((byte)(suit * 10 + rank + 2), handCards) == 0 && !pairTaken) {
                        pairTaken = true;
                        removeValue(suit * 10 + rank, handCards);
                        removeValue(suit * 10 + farRank, handCards);
                        --pos;
                    }
                }
            }
        }
        // remove triplets
        for (int pos = 1; pos < handCards[0]; ++pos) {
            if (countInArray(handCards[pos], handCards) > 2) {
                removeIndex(pos, handCards);
                removeIndex(pos, handCards);
                removeIndex(pos, handCards);
                --pos;
            }
        }
        // remove the pair
        if (!pairTaken) {
            // size is fixed before removal and the loop breaks after the first pair, so at most
            // one pair is removed.
            for (int size = handCards[0], pos = 1; pos < size; ++pos) {
                if (countInArray(handCards[pos], handCards) > 1) {
                    removeIndex(pos, handCards);
                    removeIndex(pos, handCards);
                    --pos;
                    break;
                }
            }
        }
        // Zero means every tile went into a run, triplet or pair, or a special shape matched.
        if (handCards[0] == 0) {
            return true;
        }
        return false;
    }
    
   
    /**
     * Tries all 34 codes, 27 suited and 7 more from 30 to 90, and stops at the first that
     * completes the hand; only foundSlot is changed.
     */
    public final boolean hasWinningTile() {
        for (int i = 1; i <= 9; ++i) {
            for (int j = 0; j < 3; ++j) {
                if (this.canWinWith((byte)(j * 10 + i))) {
                    return true;
                }
            }
        }
        for (int i = 3; i <= 9; ++i) {
            if (this.canWinWith((byte)(i * 10))) {
                return true;
            }
        }
        return false;
    }
    

    // counts a tile in the hand and remembers the index of the first match in foundSlot
    public final int countTile(int value) {
        // Leaves foundSlot unchanged when there is no match, so check the count before using it.
        final byte card = (byte)value;
        int count = 0;
        final byte suit = (byte)(card / 10);
        final byte rank = (byte)(card % 10);
        byte tileSuit = 0;
        byte tileRank = 0;
        for (int i = 1; i <= this.handCards[0]; ++i) {
            tileSuit = (byte)(this.handCards[i] / 10);
            tileRank = (byte)(this.handCards[i] % 10);
            if (suit == tileSuit && rank == tileRank) {
                if (count == 0) {
                    foundSlot = i;
                }
                ++count;
            }
        }
        return count;
    }
    
    
    /**
     * The same count over any array with its count in slot 0; it also writes the shared foundSlot.
     */
    public static final int countInArray(byte tile, byte[] hand) {
        int count = 0;
        final byte suit = (byte)(tile / 10);
        final byte rank = (byte)(tile % 10);
        byte tileSuit = 0;
        byte tileRank = 0;
        for (int i = 1; i <= hand[0]; ++i ) {
            tileSuit = (byte)(hand[i] / 10);
            tileRank = (byte)(hand[i] % 10);
            if (suit == tileSuit && rank == tileRank) {
                if (count == 0) {
                    foundSlot = i;
                }
                ++count;
            }
        }
        return count;
    }
    
    // counts a tile in the hand and in the melds
    public final int countAvailable(int value) {
        final byte tile = (byte)value;
        int count = 0;
        final byte suit = (byte)(tile / 10);
        final byte rank = (byte)(tile % 10);
        byte tileSuit = 0;
        byte tileRank = 0;
        for (int i = 1; i <= this.handCards[0]; ++i) {
            tileSuit = (byte)(this.handCards[i] / 10);
            tileRank = (byte)(this.handCards[i] % 10);
            //(匹配的牌)
            if (suit == tileSuit && rank == tileRank) {
                ++count;
            }
        }
        for (int j = 0; j < this.groupCount; ++j) {
            switch (this.handGroup[j][0]) {
                case 1: {
                    if (this.handGroup[j][1] == tile || this.handGroup[j][1] + 1 == tile || this.handGroup[j][1] + 2 == tile) {
                        ++count;
                    }
                    break;
                }
                case 2: {
                	if (this.handGroup[j][1] == tile) {
                        count += 3;
                    }
                    break;
                }
                case 3: {
                    if (this.handGroup[j][1] == tile) {
                        count += 3;
                    }
                    break;
                }
                case 4: {
                    if (this.handGroup[j][1] == tile) {
                        count += 3;
                    }
                    break;
                }
            }
        }
        return count;
    }
    
    // counts runs of three equal tiles in the hand
    private final int countTriplets() {
        int run = 0;
        int count = 0;
        byte current = 0;
        byte previous = this.handCards[1];
        for (int i = 2; i <= this.handCards[0]; ++i) {
            current = this.handCards[i];
            if (previous == current) {
                if (++run == 2) {
                    ++count;
                }
            }
            else {
                run = 0;
            }
            previous = current;
        }
        return count;
    }
    
   
    /**
     * Counts only melded pongs, type 2; concealed triplets are counted by countTriplets.
     */
    private final int countPongs() {
        int count = 0;
        for (int i = 0; i < this.groupCount; ++i) {
            if (this.handGroup[i][0] == 2) {
                ++count;
            }
        }
        return count;
    }
    
    // collects the scoring patterns of a winning hand into patternList (indices into pattern[])
    public static final void calculateFan(MahjongPlayer player) {
        boolean noTerminals = false;
        boolean oneSuit = false;
        boolean sevenPairs = false;
        short suit0 = 0;
        short suit1 = 0;
        short suit2 = 0;
        short wind30 = 0;
        short wind40 = 0;
        short wind50 = 0;
        short wind60 = 0;
        short dragon70 = 0;
        short dragon80 = 0;
        short dragon90 = 0;
        short honors = 0;
        // honors counts every tile with code 30 or more; per-code counters track each such code.
        for (int i = 1; i <= player.handCards[0]; ++i) {
            switch (player.handCards[i] / 10) {
                case 0: {
                    ++suit0;
                    break;
                }
                case 1: {
                    ++suit1;
                    break;
                }
                case 2: {
                    ++suit2;
                    break;
                }
                case 3: {
                    ++wind30;
                    ++honors;
                    break;
                }
                case 4: {
                    ++wind40;
                    ++honors;
                    break;
                }
                case 5: {
                    ++wind50;
                    ++honors;
                    break;
                }
                case 6: {
                    ++wind60;
                    ++honors;
                    break;
                }
                case 7: {
                    ++dragon70;
                    ++honors;
                    break;
                }
                case 8: {
                    ++dragon80;
                    ++honors;
                    break;
                }
                case 9: {
                    ++dragon90;
                    ++honors;
                    break;
                }
            }
        }
        // Adds the meld tiles: a chow adds one to its suit and a pong three. Other types add four
        // in suits 0 and 1 and three elsewhere. An honor meld adds three to honors too.
        for (int j = 0; j < player.groupCount; ++j) {
            honors += player.handGroup[j][1] >= 30 ? 3 : 0;
            switch (player.handGroup[j][1] / 10) {
                case 0: {
                    if (player.handGroup[j][0] == 1) {
                        ++suit0;
                        break;
                    }
                    if (player.handGroup[j][0] == 2) {
                        suit0 += 3;
                        break;
                    }
                    suit0 += 4;
                    break;
                }
                case 1: {
                    if (player.handGroup[j][0] == 1) {
                        ++suit1;
                        break;
                    }
                    if (player.handGroup[j][0] == 2) {
                        suit1 += 3;
                        break;
                    }
                    suit1 += 4;
                    break;
                }
                case 2: {
                    if (player.handGroup[j][0] == 1) {
                        ++suit2;
                        break;
                    }
                    suit2 += 3;
                    break;
                }
                case 3: {
                    if (player.handGroup[j][0] == 1) {
                        ++wind30;
                        break;
                    }
                    wind30 += 3;
                    break;
                }
                case 4: {
                    if (player.handGroup[j][0] == 1) {
                        ++wind40;
                        break;
                    }
                    wind40 += 3;
                    break;
                }
                case 5: {
                    if (player.handGroup[j][0] == 1) {
                        ++wind50;
                        break;
                    }
                    wind50 += 3;
                    break;
                }
                case 6: {
                    if (player.handGroup[j][0] == 1) {
                        ++wind60;
                        break;
                    }
                    wind60 += 3;
                    break;
                }
                case 7: {
                    if (player.handGroup[j][0] == 1) {
                        ++dragon70;
                        break;
                    }
                    dragon70 += 3;
                    break;
                }
                case 8: {
                    if (player.handGroup[j][0] == 1) {
                        ++dragon80;
                        break;
                    }
                    dragon80 += 3;
                    break;
                }
                case 9: {
                    if (player.handGroup[j][0] == 1) {
                        ++dragon90;
                        break;
                    }
                    dragon90 += 3;
                    break;
                }
            }
        }
        // the hand's sets are written after the player's melds, counted locally
        byte groupCount = player.groupCount;
        final byte[][] spareGroups = new byte[6][2];
        // An alias, not a copy: concealed sets are written into the player's own rows past
        // groupCount, while player.groupCount itself stays unchanged.
        final byte[][] handGroup = player.handGroup;
        // Scratch copy so the split below leaves the real hand untouched.
        final byte[] rest = new byte[15];
        for (int k = 0; k <= player.handCards[0]; ++k) {
            rest[k] = player.handCards[k];
        }
        final int[] meld = new int[3];
        // The same greedy run pass as canWinWith, without the pair variants, recording each run as
        // type 1.
        for (int pos = 1; pos < rest[0] - 1; ++pos) {
            byte suit = (byte)(rest[pos] / 10);
            byte rank = (byte)(rest[pos] % 10);
            meld[0] = pos;
            if (rank < 8 && pos + 2 <= rest[0] && countInArray((byte)(suit * 10 + rank + 1), rest) > 0) {
                meld[1] = foundSlot;
                if (countInArray((byte)(suit * 10 + rank + 2), rest) > 0) {
                    meld[2] = foundSlot;
                    handGroup[groupCount][0] = 1;
                    // Records rest[meld[0]], the run's lowest tile, as melded chows do.
                    handGroup[groupCount][1] = rest[meld[0]];
                    ++groupCount;
                    removeIndex(meld[2], rest);
                    removeIndex(meld[1], rest);
                    removeIndex(meld[0], rest);
                    --pos;
                }
            }
        }
        // Records each group of three equal tiles as type 2; after this pass rest normally holds
        // the leftover pair at rest[1].
        for (int pos = 1; pos < rest[0]; ++pos) {
            if (countInArray(rest[pos], rest) > 2) {
                handGroup[groupCount][0] = 2;
                handGroup[groupCount][1] = rest[pos];
                ++groupCount;
                removeIndex(pos, rest);
                removeIndex(pos, rest);
                removeIndex(pos, rest);
                --pos;
            }
        }
        if (dealerSeat == player.seat && firstRound == 1 && player.winBySelf) {
            //天胡
            player.patternList[++player.patternList[0]] = 0;
        }
        if (dealerSeat != player.seat && firstRound == 1 && player.winByOtherCard) {
            //地胡
            player.patternList[++player.patternList[0]] = 1;
        }
        if (dealerSeat != player.seat && firstRound == 1 && player.winBySelf) {
            //人胡
            player.patternList[++player.patternList[0]] = 2;
        }
        // All four counters from 30 to 60 above 2 give pattern 3; otherwise four concealed
        // triplets give 12; otherwise three of them at 3+ with the fourth at exactly 2 give 4.
        if (wind30 > 2 && wind40 > 2 && wind50 > 2 && wind60 > 2) {
        	//大四喜
            player.patternList[++player.patternList[0]] = 3;
        }
        else if (player.countTriplets() == 4) {
        	//四暗刻
            player.patternList[++player.patternList[0]] = 12;
        }
        else if ((wind30 > 2 && wind40 > 2 && wind50 > 2 && wind60 == 2) || (wind30 > 2 && wind40 > 2 && wind50 == 2 && wind60 > 2) || (wind30 > 2 && wind40 == 2 && wind50 > 2 && wind60 > 2)  || (wind30 == 2 && wind40 > 2 && wind50 > 2 && wind60 > 2)) {
        	//小四喜
            player.patternList[++player.patternList[0]] = 4;
        }
        
        // All three counters from 70 to 90 exactly 3 give pattern 5; two at 3 and one at 2 give
        // 16; else three concealed triplets give 18.
        if (dragon70 == 3 && dragon80 == 3 && dragon90 == 3) {
        	//大三元
            player.patternList[++player.patternList[0]] = 5;
        }
        else if (dragon70 == 3 && dragon80 == 3 && dragon90 == 2 || dragon70 == 3 && dragon80 == 2 && dragon90 == 3 || dragon70 == 2 && dragon80 == 3 && dragon90 == 3) {
        	//小三元
            player.patternList[++player.patternList[0]] = 16;
        }
        else if (player.countTriplets() == 3) {
            //三暗刻
            player.patternList[++player.patternList[0]] = 18;
        }
        boolean hasTerminals = false;
        boolean hasAllHonors = false;
        boolean hasHonorPair = false;
        // Needs exactly one of each of 1, 9, 11, 19, 21, 29 across hand and melds.
        if (player.countAvailable(1) == 1 && player.countAvailable(9) == 1 && player.countAvailable(11) == 1 && player.countAvailable(19) == 1 && player.countAvailable(21) == 1 && player.countAvailable(29) == 1) {
            hasTerminals = true;
        }
        if (wind30 > 0 && wind40 > 0 && wind50 > 0 && wind60 > 0 && dragon70 > 0 && dragon80 > 0 && dragon90 > 0) {
            hasAllHonors = true;
        }
        if (wind30 == 2 || wind40 == 2 || wind50 == 2 || wind60 == 2 || dragon70 == 2 || dragon80 == 2 || dragon90 == 2) {
            hasHonorPair = true;
        }
        if (hasTerminals && hasAllHonors && hasHonorPair) {
        	//十三幺
            player.patternList[++player.patternList[0]] = 6;
        }
        // No codes from 30 up and no suited ranks 2–8 in the hand; countTile reads the hand only,
        // not the melds.
        if (wind30 == 0 && wind50 == 0 && wind40 == 0 && wind60 == 0 && dragon70 == 0 && dragon80 == 0 && dragon90 == 0 && player.countTile(2) == 0 && player.countTile(3) == 0 && player.countTile(4) == 0 && player.countTile(5) == 0 && player.countTile(6) == 0 && player.countTile(7) == 0 && player.countTile(8) == 0 && player.countTile(12) == 0 && player.countTile(13) == 0 && player.countTile(14) == 0 && player.countTile(15) == 0 && player.countTile(16) == 0 && player.countTile(17) == 0 && player.countTile(18) == 0 && player.countTile(22) == 0 && player.countTile(23) == 0 && player.countTile(24) == 0 && player.countTile(25) == 0 && player.countTile(26) == 0 && player.countTile(27) == 0 && player.countTile(28) == 0) {
            //清老头
            player.patternList[++player.patternList[0]] = 7;
        }
        // Only suit 1 and code 70, with suit-1 ranks limited to 1, 5, 7 and 9 in the hand.
        if (suit0 == 0 && suit2 == 0 && wind30 == 0 && wind50 == 0 && wind40 == 0 && wind60 == 0 && dragon80 == 0 && dragon90 == 0 && player.countTile(12) == 0 && player.countTile(13) == 0 && player.countTile(14) == 0 && player.countTile(16) == 0 && player.countTile(18) == 0) {
        	//红孔雀
            player.patternList[++player.patternList[0]] = 8;
        }
        // Only suit 1 and codes 80 and 90, with suit-1 ranks 1, 5 and 9 absent from the hand.
        if (suit0 == 0 && suit2 == 0 && wind30 == 0 && wind50 == 0 && wind40 == 0 && wind60 == 0 && dragon70 == 0 && player.countTile(11) == 0 && player.countTile(15) == 0 && player.countTile(19) == 0) {
        	//绿一色
            player.patternList[++player.patternList[0]] = 10;
        }
        if (suit0 == 0 && suit2 == 0 && suit1 == 0) {
        	//字一色
            player.patternList[++player.patternList[0]] = 14;
        }
        // Tiles all from codes 30 and up, or all from one suit with none from 30 and up; oneSuit
        // then keeps 17 from being added too.
        if ((suit0 == 0 && suit1 == 0 && suit2 == 0) || (suit0 == 0 && suit1 == 0 && honors == 0) || (suit0 == 0 && suit2 == 0 && honors == 0) || (suit1 == 0 && suit2 == 0 && honors == 0) ){
        	//清一色
            player.patternList[++player.patternList[0]] = 15;
            oneSuit = true;
        }
        // Two suits empty, with codes from 30 up allowed.
        if ((suit2 == 0 && suit1 == 0 || suit1 == 0 && suit0 == 0 || suit0 == 0 && suit2 == 0) && !oneSuit) {
            //混一色
            player.patternList[++player.patternList[0]] = 17;
        }
        
        // Collects chow start tiles, bubble-sorts them and counts equal neighbours: three chows
        // starting at 13 give 2 and pattern 19, four give 3 and pattern 11.
        int sameChows = 0;
        final byte[] chows = new byte[6];
        for (int k = 0; k < groupCount; ++k) {
            if (handGroup[k][0] == 1) {
                chows[++chows[0]] = handGroup[k][1];
            }
        }
        for (int k = 1; k < chows[0]; ++k) {
            for (int m = 1; m < chows[0]; ++m) {
                if (chows[m] > chows[m + 1]) {
                    final byte swap = chows[m];
                    chows[m] = chows[m + 1];
                    chows[m + 1] = swap;
                }
            }
        }
        for (int k = 1; k < chows[0]; ++k) {
            if (chows[k] == chows[k + 1]) {
                ++sameChows;
            }
        }
        if (sameChows > 2) {
            //四连刻
            player.patternList[++player.patternList[0]] = 11;
        }
        else if (sameChows > 1) {
            //三连刻
            player.patternList[++player.patternList[0]] = 19;
        }
        // Cleared by any chow starting at rank 2–6 or any pong whose rank is not 1 or 9; the loop
        // covers melds and concealed sets alike.
        int allTerminalSets = 1;
        for (int k = 0; k < groupCount; ++k) {
            if (handGroup[k][0] == 1 && handGroup[k][1] % 10 > 1 && handGroup[k][1] % 10 < 7) {
                allTerminalSets = 0;
                break;
            }
            if (handGroup[k][0] == 2 && handGroup[k][1] % 10 != 1 && handGroup[k][1] % 10 != 9) {
                allTerminalSets = 0;
                break;
            }
        }
        if (allTerminalSets == 1) {
            // rest[1] is the leftover tile from the split, normally the pair.
            if (rest[1] % 10 == 1 || rest[1] % 10 == 9) {
                //纯全带幺
                player.patternList[++player.patternList[0]] = 20;
            }
            if (wind30 > 0 || wind40 > 0 || wind50 > 0 || wind60 > 0 || dragon70 > 0 || dragon80 > 0 || dragon90 > 0) {
                //混全带幺
                player.patternList[++player.patternList[0]] = 25;
            }
        }
        int sameRankPongs = 0;
        final byte[] pongs = new byte[6];
        for (int k = 0; k < groupCount; ++k) {
            if (handGroup[k][0] == 2) {
                pongs[++pongs[0]] = handGroup[k][1];
            }
        }
        // For each pong, counts the other pongs of the same rank in another suit. A count of 2
        // means the rank appears in three suits, e.g. 3, 13 and 23. Honor pongs have no suit.
        for (int k = 1; k <= pongs[0]; ++k) {
            for (int m = 1; m <= pongs[0]; ++m) {
                if (k != m && pongs[k] < 30 && pongs[k] % 10 == pongs[m] % 10 && pongs[k] / 10 != pongs[m] / 10) {
                    ++sameRankPongs;
                }
            }
            if (sameRankPongs == 2) {
                //三色同刻
                player.patternList[++player.patternList[0]] = 22;
                break;
            }
            sameRankPongs = 0;
        }
        
        // Needs a suit count above 8 and every rank 1–9 of one suit in hand or melds; the counters
        // for 30 and 60 then choose pattern 13 over 26.
        if ((suit0 > 8 || suit1 > 8 || suit2 > 8) && ((player.countAvailable(21) > 0 && player.countAvailable(22) > 0 && player.countAvailable(23) > 0 && player.countAvailable(24) > 0 && player.countAvailable(25) > 0 && player.countAvailable(26) > 0 && player.countAvailable(27) > 0 && player.countAvailable(28) > 0 && player.countAvailable(29) > 0) || (player.countAvailable(11) > 0 && player.countAvailable(12) > 0 && player.countAvailable(13) > 0 && player.countAvailable(14) > 0 && player.countAvailable(15) > 0 && player.countAvailable(16) > 0 && player.countAvailable(17) > 0 && player.countAvailable(18) > 0 && player.countAvailable(19) > 0) || (player.countAvailable(1) > 0 && player.countAvailable(2) > 0 && player.countAvailable(3) > 0 && player.countAvailable(4) > 0 && player.countAvailable(5) > 0 && player.countAvailable(6) > 0 && player.countAvailable(7) > 0 && player.countAvailable(8) > 0 && player.countAvailable(9) > 0))) {
            if ((wind30 > 2 && wind60 == 2) || (wind60 > 2 && wind30 == 2)) {
            	//东北新干线
                player.patternList[++player.patternList[0]] = 13;
            }
            else {
            	//一条龙
                player.patternList[++player.patternList[0]] = 26;
            }
        }
        // The same seven-pair layout test as canWinWith, on the real hand; sevenPairs feeds
        // pattern 9 below.
        if (player.handCards[0] == 14 && player.handCards[1] == player.handCards[2] && player.handCards[3] == player.handCards[4] && player.handCards[5] == player.handCards[6] && player.handCards[7] == player.handCards[8] && player.handCards[9] == player.handCards[10] && player.handCards[11] == player.handCards[12] && player.handCards[13] == player.handCards[14]) {
            //七小对
            player.patternList[++player.patternList[0]] = 27;
            sevenPairs = true;
        }
        // Concealed triplets plus melded pongs equal to 4 give pattern 28; then rows 0–3 of
        // handGroup and the leftover rest[1] are checked for ranks 1 and 9 and codes from 30 up.
        if (player.countTriplets() + player.countPongs() == 4) {
            player.patternList[++player.patternList[0]] = 28;
            int allTerminal = 1;
            int hasOne = 0;
            int hasNine = 0;
            int hasHonor = 0;
            for (int k = 0; k < 4; ++k) {
                if (handGroup[k][1] % 10 != 1 && handGroup[k][1] % 10 != 9 && handGroup[k][1] / 10 < 3) {
                    allTerminal = 0;
                }
                if (handGroup[k][1] % 10 == 1) {
                    hasOne = 1;
                }
                if (handGroup[k][1] % 10 == 9) {
                    hasNine = 1;
                }
                if (handGroup[k][1] / 10 > 2) {
                    hasHonor = 1;
                }
            }
            if (rest[1] % 10 != 1 && rest[1] % 10 != 9 && rest[1] / 10 < 3) {
                allTerminal = 0;
            }
            if (rest[1] % 10 == 1) {
                hasOne = 1;
            }
            if (rest[1] % 10 == 9) {
                hasNine = 1;
            }
            if (rest[1] / 10 > 2) {
                hasHonor = 1;
            }
            if (hasOne == 1 && hasNine == 1 && hasHonor == 1 && allTerminal == 1) {
            	//混老头
                player.patternList[++player.patternList[0]] = 23;
            }
        }
        // Chow starts are sorted and neighbours with the same rank in different suits are counted,
        // e.g. 3, 13, 23 give 2 and pattern 29.
        int sameRankChows = 0;
        final byte[] chowRanks = new byte[6];
        for (int k = 0; k < groupCount; ++k) {
            if (handGroup[k][0] == 1) {
                chowRanks[++chowRanks[0]] = handGroup[k][1];
            }
        }
        for (int k = 1; k < chowRanks[0]; ++k) {
            for (int m = 1; m < chowRanks[0]; ++m) {
                if (chowRanks[m] > chowRanks[m + 1]) {
                    final byte swap = chowRanks[m];
                    chowRanks[m] = chowRanks[m + 1];
                    chowRanks[m + 1] = swap;
                }
            }
        }
        for (int k = 1; k < chowRanks[0]; ++k) {
            if (chowRanks[k] % 10 == chowRanks[k + 1] % 10 && chowRanks[k] / 10 != chowRanks[k + 1] / 10) {
                ++sameRankChows;
            }
        }
        if (sameRankChows > 1) {
        	//三色同顺
            player.patternList[++player.patternList[0]] = 29;
        }
        
        // No 1 or 9 of any suit in hand or melds; noTerminals feeds pattern 9.
        if (player.countAvailable(1) == 0 && player.countAvailable(9) == 0 && player.countAvailable(11) == 0 && player.countAvailable(19) == 0 && player.countAvailable(21) == 0 && player.countAvailable(29) == 0) {
            //断幺九
            player.patternList[++player.patternList[0]] = 31;
            noTerminals = true;
        }
        
        // Counts distinct chow starts that occur more than once; lastDuplicate stops the same
        // value being counted again on its mirror match.
        int duplicateChows = 0;
        byte lastDuplicate = 0;
        final byte[] chowValues = new byte[6];
        
        for (int k = 0; k < groupCount; ++k) {
            if (handGroup[k][0] == 1) {
                chowValues[++chowValues[0]] = handGroup[k][1];
            }
        }
        // Example: starts 3, 3, 15, 15 give 2 and pattern 24; 3, 3, 15 give 1 and pattern 32.
        for (int k = 1; k <= chowValues[0]; ++k) {
            for (int m = 1; m <= chowValues[0]; ++m) {
                if (k != m && chowValues[k] == chowValues[m] && lastDuplicate != chowValues[m]) {
                    lastDuplicate = chowValues[m];
                    ++duplicateChows;
                }
            }
        }
        if (duplicateChows == 1) {
        	//一色二顺
            player.patternList[++player.patternList[0]] = 32;
        }
        if (duplicateChows == 2) {
            //二色二顺
            player.patternList[++player.patternList[0]] = 24;
        }
        // Reads player.groupCount, which holds only melds, so a hand with no melds gets pattern
        // 30.
        if (player.groupCount == 0) {
        	//门清
            player.patternList[++player.patternList[0]] = 30;
        }
        
        // A discard count of 29 marks the last tile of the round here; winBySelf picks 33 and its
        // absence picks 34.
        if (player.listCard[0] == 29 && player.winBySelf) {
        	//海底捞月
            player.patternList[++player.patternList[0]] = 33;
        }
        if (player.listCard[0] == 29 && !player.winBySelf) {
            //河底捞鱼
            player.patternList[++player.patternList[0]] = 34;
        }
        if (player.afterKong) {
        	//杠上开花
            player.patternList[++player.patternList[0]] = 35;
        }
        if (player.declaredReady) {
        	//立直
            player.patternList[++player.patternList[0]] = 36;
        }
        if (player.declaredReady && player.readyFirstTurn == 1) {
        	//立直一发
            player.patternList[++player.patternList[0]] = 37;
        }
        if (player.winBySelf) {
        	//自摸
            player.patternList[++player.patternList[0]] = 38;
        }
        if (dragon70 == 3 || dragon80 == 3 || dragon90 == 3) {
        	//役牌
            player.patternList[++player.patternList[0]] = 39;
        }
        
        // Pattern 40 goes in only when nothing matched so far; 41 and 9 are checked after it.
        if (player.patternList[0] == 0) {
        	//平胡
            player.patternList[++player.patternList[0]] = 40;
        }
        // lastCard counted across hand and melds.
        if (player.countAvailable(lastCard) > 0) {
        	//宝牌
            player.patternList[++player.patternList[0]] = 41;
        }
        // Needs the flags set for patterns 31, 15 and 27 in the same call.
        if (noTerminals && oneSuit && sevenPairs) {
            //大车轮
            player.patternList[++player.patternList[0]] = 9;
        }
    }
    
    //draw one side
    public final void paint(Graphics g, int side) {
        // side 0 draws this player's hand along handY. side 1 draws the opposite side from the
        // top, right-aligned to x 240.
        int x = 0;
        switch (side) {
            //draw own console
            case 0: {
            	//melds first
                for (int i = 0; i < this.groupCount; ++i) {
                    //1 吃
                    if (this.handGroup[i][0] == 1) {
                        // Chow tiles are rebuilt from the stored lowest tile as tile, tile+1,
                        // tile+2.
                        drawTileImage(g, x, handY, this.handGroup[i][1], 1);
                        drawTileImage(g, x + iWidth, handY, (byte)(this.handGroup[i][1] + 1), 1);
                        drawTileImage(g, x + iWidth * 2, handY, (byte)(this.handGroup[i][1] + 2), 1);
                        x += iWidth * 3;
                    }
                    //2 碰了
                    else if (this.handGroup[i][0] == 2) {
                        drawTileImage(g, x, handY, this.handGroup[i][1], 1);
                        drawTileImage(g, x + iWidth, handY, this.handGroup[i][1], 1);
                        drawTileImage(g, x + iWidth * 2, handY, this.handGroup[i][1], 1);
                        x += iWidth * 3;
                    }
                    //明杠
                    else if (this.handGroup[i][0] == 3) {
                        drawTileImage(g, x, handY, this.handGroup[i][1], 1);
                        drawTileImage(g, x + iWidth, handY, this.handGroup[i][1], 1);
                        drawTileImage(g, x + iWidth, handY - 4, this.handGroup[i][1], 1);
                        drawTileImage(g, x + iWidth * 2, handY, this.handGroup[i][1], 1);
                        x += iWidth * 3;
                    }
                    //暗杠
                    else if (this.handGroup[i][0] == 4) {
                        // The three outer cells show code 110 from sheet 0 and only the raised
                        // middle tile shows the real face.
                        drawTileImage(g, x, handY, (byte)110, 0);
                        drawTileImage(g, x + iWidth, handY, (byte)110, 0);
                        drawTileImage(g, x + iWidth, handY - 4, this.handGroup[i][1], 1);
                        drawTileImage(g, x + iWidth * 2, handY, (byte)110, 0);
                        x += iWidth * 3;
                    }
                }
                //output hand or down hand
                for (int i = 0; i < this.handCards[0]; ++i) {
                	//already hu, output
                    if (this.showCard) {
                        drawTileImage(g, x + i * iWidth, handY, this.handCards[i + 1], 1);
                    }
                    else {
                        // declaredReady draws every hand tile as code 110.
                        if (this.declaredReady) {
                            drawTileImage(g, x + i * iWidth, handY, (byte)110, 0);
                        }
                        else if (this.handColor[i + 1] == 0) {
                            drawTileImage(g, x + i * iWidth, handY, this.handCards[i + 1], 0);
                        }
                        else {
                            // selected tile is drawn raised
                            drawTileImage(g, x + i * iWidth, handY - 5, this.handCards[i + 1], 0);
                        }
                    }
                }
                for (int i = 0; i < this.listCard[0]; ++i) {
                	//discarded tiles
                    drawTileImage(g, i % 10 * iWidth, 163 + i / 10 * (iHeigh - iHeigh / 6), this.listCard[i + 1], 1);
                }
                break;
            }
            //opponent console
            case 1: {
                // Starts so that 13 cells end at x 240; face-up shows 14 cells, so it starts one
                // cell further left.
                int x2 = 240 - iWidth * 13;
                if (this.showCard) {
                    x2 = 240 - iWidth * 14;
                }
                // Face-up tiles sit at iHeigh/4; hidden ones sit at y 0 as code 110 when
                // declaredReady, their faces when viewObstructedCard is positive, or code 100
                // otherwise.
                for (int i = 0; i < this.handCards[0]; ++i) {
                    if (this.showCard) {
                        drawTileImage(g, x2, iHeigh / 4, this.handCards[i + 1], 1);
                    }
                    else if (this.declaredReady) {
                        drawTileImage(g, x2, 0, (byte)110, 0);
                    }
                    else if (GameState.viewObstructedCard > 0) {
                        drawTileImage(g, x2, 0, this.handCards[i + 1], 0);
                    }
                    else {
                        drawTileImage(g, x2, 0, (byte)100, 0);
                    }
                    x2 += iWidth;
                }
                // Melds follow the hand to the right at the face-up row.
                for (int i = 0; i < this.groupCount; ++i) {
                    if (this.handGroup[i][0] == 1) {
                        drawTileImage(g, x2, iHeigh / 4, this.handGroup[i][1], 1);
                        drawTileImage(g, x2 + iWidth, iHeigh / 4, (byte)(this.handGroup[i][1] + 1), 1);
                        drawTileImage(g, x2 + iWidth * 2, iHeigh / 4, (byte)(this.handGroup[i][1] + 2), 1);
                        x2 += iWidth * 3;
                    }
                    else if (this.handGroup[i][0] == 2) {
                        drawTileImage(g, x2, iHeigh / 4, this.handGroup[i][1], 1);
                        drawTileImage(g, x2 + iWidth, iHeigh / 4, this.handGroup[i][1], 1);
                        drawTileImage(g, x2 + iWidth * 2, iHeigh / 4, this.handGroup[i][1], 1);
                        x2 += iWidth * 3;
                    }
                    else if (this.handGroup[i][0] == 3) {
                        drawTileImage(g, x2, iHeigh / 4, this.handGroup[i][1], 1);
                        drawTileImage(g, x2 + iWidth, iHeigh / 4, this.handGroup[i][1], 1);
                        drawTileImage(g, x2 + iWidth, 0, this.handGroup[i][1], 1);
                        drawTileImage(g, x2 + iWidth * 2, iHeigh / 4, this.handGroup[i][1], 1);
                        x2 += iWidth * 3;
                    }
                    else if (this.handGroup[i][0] == 4) {
                        drawTileImage(g, x2, iHeigh / 4, (byte)110, 0);
                        drawTileImage(g, x2 + iWidth, iHeigh / 4, (byte)110, 0);
                        drawTileImage(g, x2 + iWidth, 0, this.handGroup[i][1], 1);
                        drawTileImage(g, x2 + iWidth * 2, iHeigh / 4, (byte)110, 0);
                        x2 += iWidth * 3;
                    }
                }
                // Rows go up from y 128 by the same overlapping step; drawing runs from the last
                // discard back to the first.
                for (int i = this.listCard[0] - 1; i >= 0; --i) {
                    drawTileImage(g, i % 10 * iWidth, 128 - i / 10 * (iHeigh - iHeigh / 6), this.listCard[i + 1], 1);
                }
                break;
            }
        }
    }
    
    //清空值
    public final void resetHandColor() {
        // Clears all 15 slots, slot 0 included, so no tile is drawn raised.
        for (int i = 0; i < 15; ++i) {
            this.handColor[i] = 0;
        }
    }
    
   // draw one tile cut out of the tile sheet
    public static final void drawTileImage(final Graphics g, final int x, final int y, final byte tile, final int sheet) {
        // The sheet is a grid: rows 0–2 hold suits 0–2 by rank, row 3 holds codes 30 and up by
        // suit-3. The clip shows one cell and the sheet is shifted so the wanted cell lands at (x,
        // y). Example: tile 15 with a 16×24 cell draws the sheet at x-64, y-24.
        final int suit = tile / 10;
        final int offset = tile % 10 - 1;
        // Both calls set the same rectangle, so the clip is exactly one cell at (x, y).
        g.setClip(x, y, iWidth, iHeigh);
        g.clipRect(x, y, iWidth, iHeigh);
        switch (suit) {
            case 0: {
                g.drawImage(images[sheet], x - offset * iWidth, y, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 1: {
                g.drawImage(images[sheet], x - offset * iWidth, y - iHeigh, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 2: {
                g.drawImage(images[sheet], x - offset * iWidth, y - iHeigh * 2, Graphics.TOP | Graphics.LEFT);
                break;
            }
            default: {
                // For codes 30 and up the column is suit-3, e.g. 70 uses column 4 of row 3.
                g.drawImage(images[sheet], x - (suit - 3) * iWidth, y - iHeigh * 3, Graphics.TOP | Graphics.LEFT);
                break;
            }
        }
    }

    }
