/*
 * Part of the stand-in for the app's server (see StandInServer): a plain stand-in for the games' server (VegasUrl
 * WebServices), not a rebuild of it. Players keep credits, stats, a leaderboard name and the terms they agreed to;
 * spins, scratch tickets and bubble cards are drawn from a random source seeded by the data's seed, the player and
 * the play's number, so the same plays give the same outcomes. A player signs in by a name of its choice (LoginType 0),
 * a login and password, or the device; the data's "players" start with the credits given there.
 */
package com.solbetor.finder.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.solbetor.finder.server.StandInServer.Reply;
import com.solbetor.finder.server.StandInServer.Req;

import static com.solbetor.finder.server.StandInServer.asMap;
import static com.solbetor.finder.server.StandInServer.fail;
import static com.solbetor.finder.server.StandInServer.integer;
import static com.solbetor.finder.server.StandInServer.maps;
import static com.solbetor.finder.server.StandInServer.num;
import static com.solbetor.finder.server.StandInServer.obj;
import static com.solbetor.finder.server.StandInServer.str;

final class Games {
	static final String Q = "/vegaseffect/querystringservices";
	/** Reel symbols as the app numbers them: seven 0, prizes 1/3/5, logo 2, bars 4/6/8, special 7. */
	static final int[] PRIZE_SYMBOL = {1, 3, 5}, CREDIT_SYMBOL = {2, 4, 6, 8, 0}, MULTIPLIER = {1, 2, 3, 5, 10};
	static final int[] BUBBLE_CREDITS = {3, 6, 9, 15, 20, 30, 40, 80};

	static final class Player {
		final int id;
		String login = "", password = "", name;
		int credits, spins, cards, prizes, wonSpin, wonBubble, bubbleTerms;
		boolean agreed, asked;
		final Set<String> codes = new HashSet<String>();

		Player(int id, int credits) {
			this.id = id;
			this.credits = credits;
		}
	}

	final StandInServer s;
	final Map<String, Object> g;
	final Map<Integer, Player> players = new HashMap<Integer, Player>();
	final Map<Integer, Integer> byDevice = new HashMap<Integer, Integer>();
	int nextPlayer = 5001;

	Games(StandInServer s) {
		this.s = s;
		g = asMap(s.data.get("games"));
	}

	Object answer(Req r) {
		String p = r.path.substring("/webservices".length());
		switch (p) {
		case "/authenticate.ashx":
			return authenticate(r);
		case Q + "/init.ashx":
			return spinInit(r);
		case Q + "/spin.ashx":
			return spin(r);
		case Q + "/termsandconditions.ashx":
			return obj("ResponseCode", 1, "MessageTitle", "Terms and conditions", "Message", g.get("terms"));
		case Q + "/help.ashx":
			return obj("ResponseCode", 1, "MessageTitle", "How to play", "Message", g.get("help"));
		case Q + "/agreetermsandconditions.ashx":
			return agree(r);
		case Q + "/userstatistics.ashx":
			return stats(r);
		case Q + "/setleaderboardname.ashx":
			return setName(r);
		case Q + "/creditcode.ashx":
			Object[] done = redeem(player(r), r.s("credit_code"));
			return obj("ResponseCode", 1, "CreditCodeStatus", Math.max(0, (int) done[0]), "MessageTitle", (int) done[0] == 1 ? "Credits added" : "Credit code", "Message", done[1]);
		case "/leaderboard.ashx":
		case "/vegaseffect/leaderboard.ashx":
		case "/popbubble/leaderboard.ashx":
			return leaderboard(r, p.startsWith("/vegaseffect") ? 1 : p.startsWith("/popbubble") ? 2 : 0);
		case "/prizeandcreditlegend.ashx":
		case "/vegaseffect/prizeandcreditlegend.ashx":
		case "/popbubble/prizeandcreditlegend.ashx":
			return legend(r, p.startsWith("/popbubble") ? 2 : 1);
		case "/popbubble/init.ashx":
			return bubbleInit(r);
		case "/popbubble/card.ashx":
			return bubbleCard(r);
		case "/agreetotermsandconditions.ashx":
			return bubbleAgree(r);
		default:
			return Reply.json(404, fail("The stand-in games server has nothing at " + r.path + "."));
		}
	}

	/** The player of game_user_id / GameUserId, else the one of the device (made on first use); null with neither. */
	Player player(Req r) {
		int id = Math.max(r.i("game_user_id", 0), r.i("GameUserId", 0)), device = Math.max(r.i("device_id", 0), r.i("DeviceId", 0));
		if (id <= 0 && device > 0) {
			Integer known = byDevice.get(device);
			id = known != null ? known : nextPlayer;
			byDevice.put(device, id);
		}
		if (id <= 0) {
			return null;
		}
		nextPlayer = Math.max(nextPlayer, id + 1);
		return players.computeIfAbsent(id, k -> new Player(k, integer(g, "baseCredits")));
	}

	/** The play's own random source: the data's seed, the player and the play's number, well mixed. */
	Random random(Player p, int play) {
		long z = integer(s.data, "seed") * 1000003L + p.id * 7919L + play;
		z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
		z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
		return new Random(z ^ (z >>> 31));
	}

	/** Asks a player without a leaderboard name for one, once, after winning credits (the leaderboards rank credits). */
	static boolean askName(Player p, boolean won) {
		boolean ask = won && p.name == null && !p.asked;
		p.asked |= ask;
		return ask;
	}

	Object authenticate(Req r) {
		String login = r.s("LoginName"), password = r.s("LoginPassword");
		Player p = null;
		if (r.i("LoginType", 0) == 0 && !login.matches("[A-Za-z0-9 _-]{3,16}")) {
			return obj("ResponseCode", 0, "MessageTitle", "Sign-in failed", "Message", "A user name has 3 to 16 letters, digits, spaces, _ or -.");
		}
		for (Player q : players.values()) {
			if (!login.isEmpty() && q.login.equalsIgnoreCase(login)) {
				p = q;
			}
		}
		if (p != null && !p.password.equals(password)) {
			return obj("ResponseCode", 0, "MessageTitle", "Sign-in failed", "Message", "The password for " + login + " is not right.");
		}
		if (p == null) {
			p = login.isEmpty() ? player(r) : players.computeIfAbsent(nextPlayer++, k -> new Player(k, integer(g, "baseCredits")));
			if (p == null) {
				return obj("ResponseCode", 0, "MessageTitle", "Sign-in failed", "Message", "This device is not known yet.");
			}
			if (!login.isEmpty()) {
				p.login = login;
				p.password = password;
				for (Map<String, Object> known : maps(g.get("players"))) {
					p.credits = str(known, "login").equalsIgnoreCase(login) ? integer(known, "credits") : p.credits;
				}
			}
		}
		byDevice.put(r.i("DeviceId", 0), p.id);
		return obj("ResponseCode", 1, "GameUserId", p.id, "MessageTitle", "Welcome",
				"Message", "Welcome" + (login.isEmpty() ? "" : ", " + login) + "! You have " + p.credits + " credits.");
	}

	Object agree(Req r) {
		Player p = player(r);
		if (p == null) {
			return fail("Please sign in to the games first.");
		}
		p.agreed = true;
		return obj("ResponseCode", 1);
	}

	// ---- spin and scratch

	Object spinInit(Req r) {
		Player p = player(r);
		if (p == null) {
			return fail("Please sign in to the games first.");
		}
		return obj("ResponseCode", 1, "TermsAndConditionsStatus", p.agreed ? 2 : 1, "Reel1ImageUrl", "bar1", "Reel2ImageUrl", "bar2", "Reel3ImageUrl", "bar3",
				"Prize1ImageUrl", r.base + "/images/prizes/1.png", "Prize2ImageUrl", r.base + "/images/prizes/2.png", "Prize3ImageUrl", r.base + "/images/prizes/3.png",
				"LegendImageUrl", r.base + "/images/legend.png", "BaseCredits", p.credits, "PrizeSetId", str(g, "prizeSetId"));
	}

	Object spin(Req r) {
		Player p = player(r);
		int bet = Math.max(1, Math.min(3, r.i("bet_credits", 1)));
		if (p == null) {
			return fail("Please sign in to the games first.");
		}
		if (p.credits < bet) {
			return obj("ResponseCode", 1, "SpinOutcome", 0, "WinOutcome", 0, "PrizeCredits", 0, "MessageTitle", "Not enough credits",
					"Message", "You have " + p.credits + " credits; this play needs " + bet + ".", "ReelState", reels(new int[] {2, 4, 6}, 1));
		}
		p.credits -= bet;
		p.spins++;
		Random rnd = random(p, p.spins);
		double roll = rnd.nextDouble();
		int slot = 0, won = 0, outcome = 0;
		int[] symbols;
		if (roll < 0.04) {
			slot = 1 + rnd.nextInt(3);
			symbols = new int[] {PRIZE_SYMBOL[slot - 1], PRIZE_SYMBOL[slot - 1], PRIZE_SYMBOL[slot - 1]};
			outcome = 2;
			p.prizes++;
		} else if (roll < 0.30) {
			int k = new int[] {0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 3, 4}[rnd.nextInt(15)];
			symbols = new int[] {CREDIT_SYMBOL[k], CREDIT_SYMBOL[k], CREDIT_SYMBOL[k]};
			won = bet * MULTIPLIER[k];
			outcome = 1;
		} else {
			do {
				symbols = new int[] {rnd.nextInt(9), rnd.nextInt(9), rnd.nextInt(9)};
			} while (symbols[0] == symbols[1] && symbols[1] == symbols[2]);
		}
		p.credits += won;
		p.wonSpin += won;
		Map<String, Object> prize = slot > 0 ? maps(g.get("prizes")).get(slot - 1) : null;
		return obj("ResponseCode", 1, "SpinOutcome", 1, "WinOutcome", outcome, "PrizeCredits", won, "WinningPrizeSlot", slot,
				"AskForLeaderBoardName", askName(p, won > 0),
				"MessageTitle", outcome == 0 ? "No win" : "You won!",
				"Message", prize != null ? str(prize, "message") : won > 0 ? "You won " + won + " credits." : "Not this time.",
				"ReelState", reels(symbols, outcome == 2 ? 2 : 1), "CurrentCredits", p.credits);
	}

	static Map<String, Object> reels(int[] symbols, int position) {
		return obj("Reel1Index", symbols[0], "Reel1Position", position, "Reel2Index", symbols[1], "Reel2Position", position,
				"Reel3Index", symbols[2], "Reel3Position", position);
	}

	// ---- bubble pop

	Object bubbleInit(Req r) {
		Player p = player(r);
		if (p == null) {
			return fail("Please sign in to the games first.");
		}
		return obj("ResponseCode", 1, "TermsAndConditionsStatus", p.bubbleTerms >= integer(g, "termsVersion") ? 2 : 1,
				"TermsAndConditions", obj("Text", g.get("terms"), "VersionNumber", str(g, "termsVersion")),
				"TermsAndConditionsWebViewUrl", r.base + "/pages/games_terms", "HelpWebViewUrl", r.base + "/pages/games_help",
				"BaseCredits", p.credits, "PrizeSetId", str(g, "prizeSetId"), "Prizes", prizes(r, r.i("PrizeImageWidth", 100)), "CutCirclesInApp", false);
	}

	Object bubbleAgree(Req r) {
		Player p = player(r);
		if (p == null) {
			return fail("Please sign in to the games first.");
		}
		if (r.i("VersionNumber", 0) < integer(g, "termsVersion")) {
			return fail("Please agree to the latest terms (version " + str(g, "termsVersion") + ").");
		}
		p.bubbleTerms = r.i("VersionNumber", 0);
		return obj("ResponseCode", 1);
	}

	/** Nine bubbles; the player pops five. Three of the same credits (or prize) among the first five win. */
	Object bubbleCard(Req r) {
		Player p = player(r);
		if (p == null) {
			return fail("Please sign in to the games first.");
		}
		if (p.credits < 3) {
			return obj("ResponseCode", 1, "PlayOutcome", 3, "PlayOutcomeMessageTitle", "Not enough credits",
					"PlayOutcomeMessage", "A card costs 3 credits; you have " + p.credits + ".");
		}
		p.credits -= 3;
		p.cards++;
		Random rnd = random(p, 100000 + p.cards);
		double roll = rnd.nextDouble();
		Map<String, Object>[] pops = newPops();
		int credits = 0, slot = 0;
		List<Integer> first = new ArrayList<Integer>(List.of(0, 1, 2, 3, 4));
		Collections.shuffle(first, rnd);
		if (roll < 0.03) {
			slot = 1 + rnd.nextInt(3);
		} else if (roll < 0.33) {
			credits = BUBBLE_CREDITS[new int[] {0, 0, 0, 1, 1, 2, 2, 3, 4, 5, 6, 7}[rnd.nextInt(12)]];
		}
		for (int i = 0; i < 3 && (slot > 0 || credits > 0); i++) {
			pops[first.get(i)] = obj("Type", slot > 0 ? 2 : 1, "Credits", credits, "PrizeSlot", slot);
		}
		Map<Integer, Integer> used = new HashMap<Integer, Integer>();
		for (int i = 0; i < pops.length; i++) {
			while (pops[i] == null) {
				int v = BUBBLE_CREDITS[rnd.nextInt(BUBBLE_CREDITS.length)];
				if (v != credits && used.merge(v, 1, Integer::sum) <= 2) {
					pops[i] = obj("Type", 1, "Credits", v, "PrizeSlot", 0);
				}
			}
		}
		p.credits += credits;
		p.wonBubble += credits;
		p.prizes += slot > 0 ? 1 : 0;
		return obj("ResponseCode", 1, "PlayOutcome", 1, "PopOutcomes", List.of(pops), "AwardedCredits", credits, "AwardedPrizeSlot", slot,
				"PlayOutcomeMessageTitle", slot > 0 || credits > 0 ? "You won!" : "No win",
				"PlayOutcomeMessage", slot > 0 ? str(maps(g.get("prizes")).get(slot - 1), "message") : credits > 0 ? "You won " + credits + " credits." : "Not this time.",
				"AskForLeaderBoardName", askName(p, credits > 0), "CurrentCredits", p.credits);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object>[] newPops() {
		return new Map[9];
	}

	// ---- prizes, stats, leaderboards, credit codes

	List<Object> prizes(Req r, int width) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> z : maps(g.get("prizes"))) {
			int slot = integer(z, "slot");
			out.add(obj("Slot", slot, "Name", z.get("name"), "PrizeImageUrl", r.base + "/images/prizes/" + slot + ".png?width=" + width,
					"PromoImageUrl", r.base + "/images/prizes/promo" + slot + ".png", "EndDateString", "12/31/2026", "MaxGiveawayCount", z.get("max"),
					"AwardMessage", z.get("message"), "AwardMessageTitle", "You won " + z.get("name") + "!", "RetailPrice", z.get("retail"),
					"Bet1Credits", "1 in " + (slot * 75), "Bet2Credits", "1 in " + (slot * 40)));
		}
		return out;
	}

	Object legend(Req r, int game) {
		int w = r.i("CreditImageWidth", 50);
		List<Object> images = new ArrayList<Object>(), values = new ArrayList<Object>();
		for (int i = 0; i < (game == 2 ? BUBBLE_CREDITS.length : CREDIT_SYMBOL.length); i++) {
			int value = game == 2 ? BUBBLE_CREDITS[i] : MULTIPLIER[i];
			images.add(r.base + "/images/credits/" + (game == 2 ? "bubble" : "reel") + value + ".png?width=" + w);
			values.add(value);
		}
		return obj("ResponseCode", 1, "Prizes", prizes(r, r.i("PrizeImageWidth", 100)), "Credits", List.of(obj("ImageUrls", images, "CreditValues", values)));
	}

	/** Names and credits, most first: the data's leaders and the players who chose a name. */
	List<Object[]> board(int game, boolean monthly) {
		List<Object[]> rows = new ArrayList<Object[]>();
		double share = game == 0 ? 1 : game == 1 ? 0.6 : 0.4;
		for (Map<String, Object> l : maps(g.get("leaders"))) {
			rows.add(new Object[] {str(l, "name"), (int) Math.round(num(l, monthly ? "monthly" : "credits") * share)});
		}
		for (Player p : players.values()) {
			if (p.name != null) {
				rows.add(new Object[] {p.name, game == 1 ? p.wonSpin : game == 2 ? p.wonBubble : p.wonSpin + p.wonBubble});
			}
		}
		rows.sort((a, b) -> (int) b[1] - (int) a[1]);
		return rows;
	}

	int rank(Player p, boolean monthly) {
		List<Object[]> rows = board(0, monthly);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i)[0].equals(p.name)) {
				return i + 1;
			}
		}
		return -1;
	}

	Object leaderboard(Req r, int game) {
		List<Object[]> rows = board(game, r.i("TypeOfLeaderBoard", 2) == 1);
		int per = 10, pages = Math.max(1, (rows.size() + per - 1) / per), page = Math.min(pages, Math.max(1, r.i("PageNumber", 1)));
		List<Object> items = new ArrayList<Object>();
		for (int i = (page - 1) * per; i < Math.min(rows.size(), page * per); i++) {
			items.add(obj("Name", rows.get(i)[0], "Credits", rows.get(i)[1]));
		}
		return obj("ResponseCode", 1, "Items", items, "TotalPages", pages, "FirstUserRank", (page - 1) * per + 1);
	}

	Object stats(Req r) {
		Player p = r.i("game_user_id", 0) > 0 ? player(r) : null;
		if (p == null) {
			return fail("Play a game first.");
		}
		return obj("ResponseCode", 1, "UserStatistics", obj("CurrentCredits", "" + p.credits, "TotalSpins", "" + p.spins, "TotalCards", "" + p.cards,
				"TotalCredits", "" + (p.wonSpin + p.wonBubble), "TotalPrizes", "" + p.prizes, "CreditRank", "" + rank(p, false),
				"CreditRankThisMonth", "" + rank(p, true), "LeaderBoardName", p.name == null ? "" : p.name));
	}

	Object setName(Req r) {
		Player p = player(r);
		String name = r.s("name");
		if (p == null) {
			return fail("Play a game first.");
		}
		if (!name.matches("[A-Za-z0-9 _-]{3,16}")) {
			return obj("ResponseCode", 0, "MessageTitle", "Leaderboard name", "Message", "A name has 3 to 16 letters, digits, spaces, _ or -.");
		}
		for (Object[] row : board(0, false)) {
			if (((String) row[0]).equalsIgnoreCase(name) && !name.equals(p.name)) {
				return obj("ResponseCode", 0, "MessageTitle", "Leaderboard name", "Message", "The name " + name + " is taken.");
			}
		}
		p.name = name;
		return obj("ResponseCode", 1, "MessageTitle", "Leaderboard name", "Message", "You are on the leaderboards as " + name + ".");
	}

	/** {status, message}: status 1 credits added, 0 refused, -1 not a credit code. */
	Object[] redeem(Player p, String code) {
		Object value = null;
		for (Map.Entry<String, Object> e : asMap(g.get("creditCodes")).entrySet()) {
			value = e.getKey().equalsIgnoreCase(code.trim()) ? e.getValue() : value;
		}
		if (value == null) {
			return new Object[] {-1, "The code " + code + " is not a credit code."};
		}
		if (p == null) {
			return new Object[] {0, "Please sign in to the games to use the code " + code + "."};
		}
		if (!p.codes.add(code.trim().toUpperCase())) {
			return new Object[] {0, "You have already used the code " + code + "."};
		}
		int credits = (int) ((Number) value).doubleValue();
		p.credits += credits;
		return new Object[] {1, "The code " + code.trim().toUpperCase() + " gave you " + credits + " credits; you have " + p.credits + " now."};
	}

	/** For QR scans: the message when the code is a credit code, else null. */
	String creditCode(Req r, String code) {
		Object[] done = redeem(player(r), code);
		return (int) done[0] == -1 ? null : (String) done[1];
	}
}
