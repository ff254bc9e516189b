/*
 * Runs a two-seat mahjong game against the computer on a full-screen canvas. A background thread
 * calls tick and repaint every 100 ms, and keyPressed routes each key by the current screen: title
 * menu, story, battle or result. During a battle, turn says whose move it is and needDraw says
 * whether that side must draw first. A non-null options, a chowRow of 0 or more, or an open
 * treasure menu marks a pending player choice, and tick waits until it is resolved. Discards go
 * through discard to the other side's claim check, claims and kongs hand the turn over, and
 * endHand scores and saves the result. tick, keyPressed and paint are synchronized on the canvas,
 * so a loop step never interleaves with key handling.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 游戏画面：标题菜单、剧情、麻将对战与结算，并运行游戏循环
 */
public class GameState extends Canvas implements Runnable {
    /**
     * MahjongPlayer读取的开关：定海珠的特殊发牌、发牌方式、最后一关的安排发牌、金眼神鹰看对方牌
     */
    public static boolean specialDeal = false;
    /**
     * The 定海珠 treasure sets this from GameUtils.randomInt(1, 6); startHand passes it to dealRound
     * and then resets it to 0, so it affects only the next deal.
     */
    public static int dealMode = 0;
    /**
     * Recomputed by every startHand: it is true only while stage is 6.
     */
    public static boolean fourPlayerRule = false;
    /**
     * Set to 1 by the 金眼神鹰 treasure and cleared by endHand, so it lasts only for the rest of the
     * current hand.
     */
    public static int viewObstructedCard = 0;

    //画面
    public static final int TITLE = 0;
    public static final int STORY = 1;
    public static final int BATTLE = 2;
    public static final int RESULT = 3;
    //左软键
    public static final int LEFT_SOFT_KEY = -6;
    /**
     * Indexes match treasureUsed. useTreasure compares a name only with entry 0 and treats any
     * other name as entry 1.
     */
    public static final String[] treasureNames = {"金眼神鹰", "定海珠"};

    /**
     * Selects which branch keyPressed, tick and paint take.
     */
    public int screen = TITLE;
    /**
     * Title menu row, kept in 0..4 by wrapping.
     */
    public int menuIndex = 0;
    /**
     * Cleared by shutdown; run checks it before each step, so the loop ends after its current
     * sleep.
     */
    public boolean running = true;
    /**
     * While this is set, title keys are ignored and tick does nothing but poll its result.
     */
    public InputDialog dialog = null;
    public SoundPlayer music;
    public SoundPlayer effect;

    //进度：关卡、双方积分、当前台词
    public int stage = 0;
    /**
     * Each endHand adds the hand's value to one side and subtracts it from the other, so the two
     * totals keep the sum of 200 they start with.
     */
    public int points = 50;
    public int enemyPoints = 150;
    /**
     * Counts lines shown; paint reads the text at dialogueScript[stage][storyLine * 2 + 1].
     */
    public int storyLine = 0;

    //对战：玩家(座位0)与电脑(座位1)
    public MahjongPlayer player;
    public MahjongPlayer computer;
    public MahjongPlayer winner;
    /**
     * Seat whose move it is: 0 for the player, 1 for the computer.
     */
    public int turn = 0;
    public boolean needDraw = true;
    /**
     * Last tile drawn by either side; kong and discardDrawn act on it.
     */
    public byte drawn = 0;
    /**
     * Last discarded tile; every claim and every win on a discard uses it.
     */
    public byte offered = 0;
    /**
     * True after the player draws and false after any discard. choose uses it to tell a win by
     * self from a win on a discard, and a kong of a drawn tile from a kong of a discard.
     */
    public boolean ownDraw = false;
    //玩家可选的操作，null表示没有菜单
    public String[] options = null;
    public int optionIndex = 0;
    /**
     * -1 when no chow is being picked; otherwise the row of player.targetCard whose run is
     * highlighted.
     */
    public int chowRow = -1;
    public boolean treasureOpen = false;
    public int treasureIndex = 0;
    /**
     * Replaced with a fresh array by setStage, so each treasure can be used once per stage.
     */
    public boolean[] treasureUsed = new boolean[2];

    /**
     * Sets the tile size and hand row before loadImages, and starts the loop thread last, after
     * every field is ready.
     */
    public GameState() {
        setFullScreenMode(true);
        MahjongPlayer.iWidth = 16;
        MahjongPlayer.iHeigh = 24;
        MahjongPlayer.handY = 288;
        MahjongPlayer.loadImages();
        music = new SoundPlayer("/music.mid", -1, "audio/midi");
        effect = new SoundPlayer("/effect.mid", 1, "audio/midi");
        if (SoundPlayer.soundOn) {
            music.play();
        }
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            tick();
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * 游戏循环的一步：检查退出对话框，并让电脑行动或替玩家摸牌
     */
    public synchronized void tick() {
        // Result 1 quits and result 2 dismisses the dialog; any other value keeps the game paused.
        if (dialog != null) {
            if (dialog.result == 1) {
                dialog = null;
                MainMIDlet.instance.quitGame();
            } else if (dialog.result == 2) {
                dialog = null;
            }
            return;
        }
        // A pending choice belongs to the player's keys, so the loop makes no move until it is
        // resolved.
        if (screen != BATTLE || options != null || chowRow >= 0 || treasureOpen) {
            return;
        }
        // One tick plays a whole computer step. On the player's turn it only performs the
        // automatic draw, because discards come from keys.
        if (turn == 1) {
            computerTurn();
        } else if (needDraw) {
            playerDraw();
        }
        // Refreshes the highlighted tiles after the state may have changed.
        raise();
    }

    public void shutdown() {
        running = false;
        music.release();
        effect.release();
        MahjongPlayer.releaseImages();
    }

    protected synchronized void keyPressed(int keyCode) {
        // The left soft key becomes action 0 so it matches none of UP, DOWN, LEFT, RIGHT or FIRE.
        // battleKey still gets the raw code to recognise it.
        int action = keyCode == LEFT_SOFT_KEY ? 0 : getGameAction(keyCode);
        switch (screen) {
            case TITLE:
                if (dialog == null) {
                    titleKey(action);
                }
                break;
            case STORY:
                storyKey();
                break;
            case BATTLE:
                battleKey(keyCode, action);
                break;
            // Any key leaves the result: a player win opens the next stage's story; a loss or a
            // drawn hand deals the same stage again.
            case RESULT:
                if (winner == player) {
                    setStage(stage + 1);
                } else {
                    startHand();
                }
                break;
        }
        raise();
        repaint();
    }

    private void titleKey(int action) {
        if (action == UP || action == DOWN) {
            // UP adds 4, which modulo 5 steps back one row. For example, from row 0 it gives (0 +
            // 4) % 5 = 4, the last row.
            menuIndex = (menuIndex + (action == UP ? 4 : 1)) % 5;
        } else if (action == FIRE) {
            switch (menuIndex) {
                case 0:
                    //存档不存在时由loadRecord建立，saveRecord才能写入
                    SaveManager.loadRecord();
                    // A new game always starts from 50 against 150, whatever the record holds.
                    points = 50;
                    enemyPoints = 150;
                    setStage(0);
                    break;
                case 1:
                    // record holds the stage at index 0 and the two point totals at indexes 1 and
                    // 2.
                    int[] record = SaveManager.loadRecord();
                    points = record[1];
                    enemyPoints = record[2];
                    setStage(record[0]);
                    break;
                case 2:
                    SoundPlayer.soundOn = !SoundPlayer.soundOn;
                    if (SoundPlayer.soundOn) {
                        music.play();
                    } else {
                        music.stop();
                    }
                    break;
                case 3:
                    SoundPlayer.effectsOn = !SoundPlayer.effectsOn;
                    break;
                case 4:
                    dialog = new InputDialog("退出游戏", "确定要退出游戏吗？");
                    break;
            }
        }
    }

    /**
     * 进入某关的剧情并存档
     */
    public void setStage(int s) {
        stage = s;
        storyLine = 0;
        treasureUsed = new boolean[2];
        screen = STORY;
        // The save happens on entering every stage, so continuing resumes at the start of this
        // stage's story.
        SaveManager.saveRecord(stage, points, enemyPoints);
    }

    private void storyKey() {
        // A stage beyond the script has no story, and a key returns to the title.
        if (stage >= GameUtils.dialogueScript.length) {
            screen = TITLE;
        } else if (++storyLine * 2 >= GameUtils.dialogueScript[stage].length) {
            // Stage 0's story has no battle and leads straight into stage 1's story.
            if (stage == 0) {
                setStage(1);
            } else {
                startHand();
            }
        }
    }

    /**
     * 开始一局：两位新玩家、洗牌、发牌，庄家轮换
     */
    public void startHand() {
        // Fresh players clear each hand's discards, melds and flags. The cursor starts at 1
        // because handCards[0] holds the count and the tiles start at index 1.
        player = new MahjongPlayer(0);
        computer = new MahjongPlayer(1);
        player.cursor = 1;
        winner = null;
        // The dealer alternates with every hand, including the first one.
        MahjongPlayer.dealerSeat = 1 - MahjongPlayer.dealerSeat;
        MahjongPlayer.shuffleDeck(true);
        fourPlayerRule = stage == 6;
        MahjongPlayer.dealRound(player, computer, dealMode);
        // Both treasure switches are consumed by the dealRound call above and are reset at once.
        specialDeal = false;
        dealMode = 0;
        // The dealer moves first and starts by drawing.
        turn = MahjongPlayer.dealerSeat;
        needDraw = true;
        options = null;
        chowRow = -1;
        treasureOpen = false;
        screen = BATTLE;
    }

    private void battleKey(int keyCode, int action) {
        if (keyCode == LEFT_SOFT_KEY) {
            // Any press while the menu is open closes it. It opens only when no other choice is
            // pending and at least one treasure is unused.
            treasureOpen = !treasureOpen && options == null && chowRow < 0 && unusedTreasures().length > 0;
            treasureIndex = 0;
        } else if (treasureOpen) {
            String[] items = unusedTreasures();
            if (action == UP || action == DOWN) {
                // Both UP and DOWN move forward; with two items either key toggles between them.
                treasureIndex = (treasureIndex + 1) % items.length;
            } else if (action == FIRE) {
                useTreasure(items[treasureIndex]);
                treasureOpen = false;
            }
        } else if (options != null) {
            if (action == UP || action == DOWN) {
                // Adding length - 1 moves UP back one row with wrap-around, the same way as on the
                // title menu.
                optionIndex = (optionIndex + (action == UP ? options.length - 1 : 1)) % options.length;
            } else if (action == FIRE) {
                choose(options[optionIndex]);
            }
        } else if (chowRow >= 0) {
            if (action == LEFT || action == RIGHT) {
                do {
                    // LEFT adds 2 (back one) and RIGHT adds 1, modulo 3. Rows whose
                    // targetCard[row][0] is 0 hold no run and are skipped, so the loop relies on
                    // at least one row being marked, which choose ensures before it sets chowRow.
                    chowRow = (chowRow + (action == LEFT ? 2 : 1)) % 3;
                } while (player.targetCard[chowRow][0] == 0);
            } else if (action == FIRE) {
                chow(chowRow);
            }
        } else if (turn == 0 && !needDraw && !player.declaredReady) {
            if (action == LEFT && player.cursor > 1) {
                player.cursor--;
            } else if (action == RIGHT && player.cursor < player.handCards[0]) {
                player.cursor++;
            } else if (action == FIRE) {
                discard(player, player.cursor);
            }
        }
    }

    private String[] unusedTreasures() {
        // The names come out in the order of treasureNames, minus any already used.
        return present(new String[]{treasureUsed[0] ? null : treasureNames[0], treasureUsed[1] ? null : treasureNames[1]});
    }

    /**
     * 去掉null之后的各项
     */
    private static String[] present(String[] choices) {
        // First counts the non-null entries to size the array, then copies them in order. For
        // example, {null, "胡", "过"} gives {"胡", "过"}.
        int n = 0;
        for (int i = 0; i < choices.length; i++) {
            n += choices[i] == null ? 0 : 1;
        }
        String[] items = new String[n];
        n = 0;
        for (int i = 0; i < choices.length; i++) {
            if (choices[i] != null) {
                items[n++] = choices[i];
            }
        }
        return items;
    }

    private void useTreasure(String name) {
        if (name.equals(treasureNames[0])) {
            treasureUsed[0] = true;
            viewObstructedCard = 1;
        } else {
            treasureUsed[1] = true;
            // The current hand is already dealt, so this deal setting takes effect at the next
            // startHand.
            specialDeal = true;
            dealMode = GameUtils.randomInt(1, 6);
        }
    }

    /**
     * 摸牌：先按13张手牌判断能否杠、胡，再把牌加入手牌
     */
    private int[] draw(MahjongPlayer p) {
        // The tile is evaluated before addTile, so the check sees the 13-tile hand plus the
        // candidate. The caller gets the option flags: index 3 for kong and 5 for win, with 0 set
        // when any option exists.
        drawn = p.drawTile();
        int[] config = p.evaluateTile(drawn, true);
        p.addTile(drawn);
        return config;
    }

    private void playerDraw() {
        // listCard[0] is this side's discard count; at 30 the hand ends as a draw with no winner.
        if (player.listCard[0] >= 30) {
            endHand(null);
            return;
        }
        int[] config = draw(player);
        // These flags are set before any menu opens, so choose treats the menu as following the
        // player's own draw.
        needDraw = false;
        ownDraw = true;
        if (player.declaredReady) {
            //立直后只能胡，否则自动打出摸到的牌
            if (config[5] == 1) {
                showOptions(new String[]{"胡", "过"});
            } else {
                // With no win possible, a riichi hand gives up its drawn tile without asking.
                discardDrawn();
            }
        } else if (config[0] == 1) {
            // A drawn tile offers only kong, win or pass; chow, pong and riichi come only from a
            // discard.
            showOptions(new String[]{config[3] == 1 ? "杠" : null, config[5] == 1 ? "胡" : null, "过"});
        }
    }

    private void discardDrawn() {
        // countTile leaves the drawn tile's slot in MahjongPlayer.foundSlot, and discard takes
        // that slot.
        player.countTile(drawn);
        discard(player, MahjongPlayer.foundSlot);
    }

    /**
     * 显示玩家可选的操作，末尾总有“过”
     */
    private void showOptions(String[] choices) {
        options = present(choices);
        // The highlight returns to the first entry for each new menu.
        optionIndex = 0;
    }

    private void choose(String option) {
        // Cleared first so that tick resumes even when the choice changes nothing else.
        options = null;
        if (option.equals("胡")) {
            if (ownDraw) {
                player.winBySelf = true;
            } else {
                player.winByOtherCard = true;
                // The winning discard joins the hand and leaves the computer's river.
                player.addTile(offered);
                computer.listCard[0]--;
            }
            endHand(player);
        } else if (option.equals("杠")) {
            if (ownDraw) {
                kong(player);
            } else {
                // An open kong of a discard takes three copies from the hand; the claimed tile is
                // the fourth.
                removeRun(player, player.kongSlot, 3);
                claim(player, computer, (byte) 3, offered);
            }
        } else if (option.equals("碰")) {
            removeRun(player, player.pongSlot, 2);
            claim(player, computer, (byte) 2, offered);
        } else if (option.equals("吃")) {
            int rows = 0;
            // Scanning from row 2 down leaves chowRow at the lowest marked row. With one run the
            // chow happens at once; with several, chowRow stays set and LEFT/RIGHT picks among
            // them.
            for (int row = 2; row >= 0; row--) {
                if (player.targetCard[row][0] == 1) {
                    rows++;
                    chowRow = row;
                }
            }
            if (rows == 1) {
                chow(chowRow);
            }
        } else if (option.equals("立直")) {
            // No discard follows here: turn is 0 and needDraw is still true from the computer's
            // discard, so the next tick draws for the player.
            player.declaredReady = true;
            player.readyFirstTurn = 1;
        } else if (ownDraw && player.declaredReady) {
            discardDrawn();
        }
    }

    /**
     * 吃：row 0时offered是顺子最大的牌，1时居中，2时最小
     */
    private void chow(int row) {
        // Runs from the last slot down so that removing a tile never moves a slot that is still to
        // be checked.
        for (int i = player.handCards[0]; i > 0; i--) {
            if (player.targetCard[row][i] == 1) {
                player.removeTileAt(i);
            }
        }
        chowRow = -1;
        // offered - 2 + row is the lowest tile of the run. For offered 5: row 0 gives 3 (3-4-5),
        // row 1 gives 4 (4-5-6), and row 2 gives 5 (5-6-7).
        claim(player, computer, (byte) 1, (byte) (offered - 2 + row));
    }

    private static void removeRun(MahjongPlayer p, int slot, int count) {
        // A pong takes 2 tiles this way and an open kong 3, all from the same slot.
        for (int i = 0; i < count; i++) {
            p.removeTileAt(slot);
        }
    }

    /**
     * 吃、碰、明杠对方打出的牌：牌离开对方的牌河，杠后补摸一张
     */
    private void claim(MahjongPlayer p, MahjongPlayer from, byte type, byte card) {
        // Types are 1 for chow, 2 for pong and 3 for open kong; kong records 4 for a concealed
        // one.
        p.recordMeld(type, card);
        // The claimed tile leaves the discarder's river.
        from.listCard[0]--;
        MahjongPlayer.firstRound = 0;
        p.afterKong = type == 3;
        // After a chow or pong the claimer discards without drawing; after a kong it draws a
        // replacement first.
        needDraw = type == 3;
        turn = p.seat;
    }

    /**
     * 摸到牌后开杠：暗杠或把碰过的牌加成明杠，然后补摸一张
     */
    private void kong(MahjongPlayer p) {
        // With kongType 4, the drawn tile made a fourth copy in the hand, so all four leave the
        // hand.
        if (p.kongType == 4) {
            removeRun(p, p.kongSlot, 4);
            p.recordMeld((byte) 4, drawn);
        } else {
            // Otherwise the drawn tile matches an earlier pong; that group becomes a kong, and the
            // drawn tile is taken back out of the hand.
            for (int k = 0; k < p.groupCount; k++) {
                if (p.handGroup[k][0] == 2 && p.handGroup[k][1] == drawn) {
                    p.handGroup[k][0] = 3;
                }
            }
            p.countTile(drawn);
            p.removeTileAt(MahjongPlayer.foundSlot);
        }
        MahjongPlayer.firstRound = 0;
        p.afterKong = true;
        // turn does not change, so the same side's next step draws the replacement tile.
        needDraw = true;
    }

    /**
     * 打出一张牌，然后由对方回应
     */
    public void discard(MahjongPlayer p, int index) {
        // The tile is read before discardAt changes the hand.
        byte card = p.handCards[index];
        p.discardAt(index);
        // Clearing this on every discard makes a riichi's first-turn flag last only until that
        // side's next discard.
        p.readyFirstTurn = 0;
        p.afterKong = false;
        if (SoundPlayer.effectsOn) {
            effect.play();
        }
        // The first round counts as over once the non-dealer discards.
        if (p.seat != MahjongPlayer.dealerSeat) {
            //第一圈结束
            MahjongPlayer.firstRound = 0;
        }
        offered = card;
        ownDraw = false;
        needDraw = true;
        if (p == player) {
            // The computer may claim at once; if it does not, turn 1 with needDraw true makes its
            // next tick draw.
            turn = 1;
            computerClaim();
            return;
        }
        // The computer declares riichi by itself once it has no melds and hasWinningTile holds
        // after its discard.
        if (!computer.declaredReady && computer.groupCount == 0 && computer.hasWinningTile()) {
            computer.declaredReady = true;
            computer.readyFirstTurn = 1;
        }
        turn = 0;
        int[] config = player.evaluateTile(card, false);
        // After riichi the player is offered only a win on a discard.
        if (player.declaredReady) {
            if (config[5] == 1) {
                showOptions(new String[]{"胡", "过"});
            }
        } else if (config[0] == 1) {
            showOptions(new String[]{config[1] == 1 ? "吃" : null, config[2] == 1 ? "碰" : null,
                config[3] == 1 ? "杠" : null, config[4] == 1 ? "立直" : null, config[5] == 1 ? "胡" : null, "过"});
        }
    }

    /**
     * 电脑对玩家打出的牌：能胡就胡，能杠就杠，能碰就碰
     */
    private void computerClaim() {
        // Checks in order win, kong, pong; the computer never chows.
        int[] config = computer.evaluateTile(offered, false);
        if (config[5] == 1) {
            computer.winByOtherCard = true;
            computer.addTile(offered);
            // The winning discard leaves the player's river.
            player.listCard[0]--;
            endHand(computer);
        } else if (config[3] == 1) {
            removeRun(computer, computer.kongSlot, 3);
            claim(computer, player, (byte) 3, offered);
        } else if (config[2] == 1) {
            removeRun(computer, computer.pongSlot, 2);
            claim(computer, player, (byte) 2, offered);
        }
    }

    /**
     * 电脑的一步：摸牌后能胡就胡，能杠就杠，否则打出最孤立的牌
     */
    private void computerTurn() {
        // needDraw is false after the computer's pong, and then it discards straight away without
        // drawing.
        if (needDraw) {
            if (computer.listCard[0] >= 30) {
                endHand(null);
                return;
            }
            int[] config = draw(computer);
            if (config[5] == 1) {
                computer.winBySelf = true;
                endHand(computer);
                return;
            }
            // kong returns with needDraw still true, so the next tick draws the replacement before
            // any discard.
            if (config[3] == 1) {
                kong(computer);
                return;
            }
        }
        // For each tile, counts the other tiles in the same tens group (code / 10) within 2 of it,
        // equal copies included. It discards the first tile with the fewest neighbours; ties keep
        // the lower slot because of the strict <. For example, a lone 90 has 0 neighbours and is
        // chosen.
        int best = 1;
        int fewest = 99;
        for (int i = 1; i <= computer.handCards[0]; i++) {
            int near = 0;
            for (int j = 1; j <= computer.handCards[0]; j++) {
                int other = computer.handCards[j];
                if (j != i && other / 10 == computer.handCards[i] / 10 && Math.abs(other - computer.handCards[i]) <= 2) {
                    near++;
                }
            }
            if (near < fewest) {
                fewest = near;
                best = i;
            }
        }
        discard(computer, best);
    }

    /**
     * 一局结束：winner为null时流局。计算番数与积分并存档
     */
    public void endHand(MahjongPlayer w) {
        winner = w;
        // The 金眼神鹰 view ends with the hand, and both hands are shown face up.
        viewObstructedCard = 0;
        options = null;
        player.showCard = true;
        computer.showCard = true;
        if (w != null) {
            MahjongPlayer.calculateFan(w);
            w.handPoints = 0;
            // patternList[0] holds the pattern count, and each entry is an index into
            // patternPoints.
            for (int i = 1; i <= w.patternList[0]; i++) {
                w.handPoints += MahjongPlayer.patternPoints[w.patternList[i]];
            }
            // For example, a player win worth 8 makes 50/150 into 58/142, and a computer win of 8
            // makes it 42/158.
            int sign = w == player ? 1 : -1;
            points += sign * w.handPoints;
            enemyPoints -= sign * w.handPoints;
        }
        screen = RESULT;
        // The stage stays unchanged, so a save after a loss resumes at the same stage.
        SaveManager.saveRecord(stage, points, enemyPoints);
    }

    protected synchronized void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        int fh = GameUtils.fontHeight;
        g.setClip(0, 0, w, h);
        g.setFont(GameUtils.font);
        g.setColor(0x103020);
        g.fillRect(0, 0, w, h);
        g.setColor(0xffffff);
        if (screen == TITLE) {
            String[] items = {"新游戏", "继续游戏", SoundPlayer.soundOn ? "音乐 开" : "音乐 关",
                SoundPlayer.effectsOn ? "音效 开" : "音效 关", "退出游戏"};
            g.drawString("麻将", w / 2, h / 4, Graphics.TOP | Graphics.HCENTER);
            drawMenu(g, items, menuIndex, w / 2 - 40, h / 2, 80);
        } else if (screen == STORY) {
            g.drawString(GameUtils.locationNames[stage], w / 2, fh, Graphics.TOP | Graphics.HCENTER);
            String[] lines = GameUtils.blankLines;
            if (stage < GameUtils.dialogueScript.length) {
                lines = GameUtils.wrapText(GameUtils.dialogueScript[stage][storyLine * 2 + 1], GameUtils.font, w - 16);
            }
            // The box is at least blankLines.length lines high, so short lines do not shrink it.
            int top = h - 8 - Math.max(lines.length, GameUtils.blankLines.length) * fh;
            g.drawRect(4, top - 4, w - 9, h - top);
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], 8, top + i * fh, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            paintTable(g, w, h, fh);
        }
    }

    /**
     * 抬起选中的牌：吃牌时是所选顺子的两张，出牌时是光标所在的牌
     */
    private void raise() {
        if (screen != BATTLE) {
            return;
        }
        // Each step clears all the highlights and sets only the current one.
        player.resetHandColor();
        if (chowRow >= 0) {
            // Copies the selected run's flags for slots 1 to 14, so exactly the hand tiles of that
            // run are raised.
            for (int i = 1; i < 15; i++) {
                player.handColor[i] = player.targetCard[chowRow][i];
            }
        } else if (turn == 0 && !needDraw && options == null) {
            // The hand size changes after claims and kongs, so the cursor is clamped to
            // 1..handCards[0] before use.
            player.cursor = Math.max(1, Math.min(player.cursor, player.handCards[0]));
            player.handColor[player.cursor] = 1;
        }
    }

    private void paintTable(Graphics g, int w, int h, int fh) {
        computer.paint(g, 1);
        player.paint(g, 0);
        // The full clip is restored after the tiles are drawn, before the text is drawn.
        g.setClip(0, 0, w, h);
        int x = 164;
        int y = MahjongPlayer.iHeigh + 8;
        g.drawString(GameUtils.locationNames[stage], x, y, Graphics.TOP | Graphics.LEFT);
        g.drawString("剩余 " + MahjongPlayer.cardIndex, x, y + fh, Graphics.TOP | Graphics.LEFT);
        g.drawString("我方 " + points, x, y + fh * 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("对方 " + enemyPoints, x, y + fh * 3, Graphics.TOP | Graphics.LEFT);
        g.drawString("宝牌", x, y + fh * 4, Graphics.TOP | Graphics.LEFT);
        MahjongPlayer.drawTileImage(g, x + 40, y + fh * 4, MahjongPlayer.lastCard, 0);
        g.setClip(0, 0, w, h);
        g.setColor(0xffffff);
        if (options != null) {
            drawMenu(g, options, optionIndex, x, 163, 70);
        } else if (treasureOpen) {
            drawMenu(g, unusedTreasures(), treasureIndex, x, 163, 70);
        }
        if (screen == RESULT) {
            int top = 40;
            g.setColor(0x000000);
            g.fillRect(8, top, w - 16, 200);
            g.setColor(0xffffff);
            g.drawRect(8, top, w - 16, 200);
            if (winner == null) {
                g.drawString("流局", w / 2, top + 8, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString(winner == player ? "我方胡牌" : "对方胡牌", w / 2, top + 8, Graphics.TOP | Graphics.HCENTER);
                // Patterns are laid out in two columns: odd i at x 16, even i at x 120, on row (i
                // + 1) / 2. For example, i = 1 and i = 2 share row 1, and i = 3 starts row 2.
                for (int i = 1; i <= winner.patternList[0]; i++) {
                    int p = winner.patternList[i];
                    g.drawString(MahjongPlayer.pattern[p] + " " + MahjongPlayer.patternPoints[p], 16 + (i - 1) % 2 * 104, top + 8 + (i + 1) / 2 * fh, Graphics.TOP | Graphics.LEFT);
                }
                g.drawString("合计 " + winner.handPoints, 16, top + 200 - 8 - fh * 2, Graphics.TOP | Graphics.LEFT);
            }
            g.drawString("我方 " + points + "  对方 " + enemyPoints, 16, top + 200 - 8 - fh, Graphics.TOP | Graphics.LEFT);
        }
    }

    private static void drawMenu(Graphics g, String[] items, int selected, int x, int y, int width) {
        // Each row is 4 pixels taller than the font, and the selected row is filled red behind its
        // text.
        int fh = GameUtils.fontHeight + 4;
        g.setColor(0x000000);
        g.fillRect(x, y, width, items.length * fh + 4);
        g.setColor(0xffffff);
        g.drawRect(x, y, width, items.length * fh + 4);
        for (int i = 0; i < items.length; i++) {
            if (i == selected) {
                g.setColor(0xc04020);
                g.fillRect(x + 2, y + 2 + i * fh, width - 3, fh);
                g.setColor(0xffffff);
            }
            g.drawString(items[i], x + 6, y + 4 + i * fh, Graphics.TOP | Graphics.LEFT);
        }
    }
}
