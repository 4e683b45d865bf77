/*
 * Stands in for the native route engine behind me.welvora.route_api.RouteApiJNI
 * (library welvora-route-api): address search, reverse lookup and routing over
 * one city loaded from a plain UTF-8 text file.
 *
 * City data file "data_N" (the path given to initRouteApi). One record a line;
 * '#' starts a comment line, blank lines are ignored. Names are given as
 * "<en>|<ru>|<uk>" and run to the end of the line.
 *   street <index> <lat1> <lon1> <lat2> <lon2> <names>   a street from end 1 to end 2
 *   house <streetIndex> <number> <lat> <lon>             a house on a street
 *   stop <index> <lat> <lon> <names>                     a stop or station
 *   line <type> <number> <stopIndex> <stopIndex> ...     a line through its stops in order,
 *                                                        ridden both ways; type is bus, tram,
 *                                                        trolley, train or metro (metro lines are M1..M3)
 * Indexes count from 0; a street's index is the one the map file's labels name.
 *
 * City list "cities", in the same folder as the data files (every city's zip carries it):
 *   city <index> <prepackaged 0|1> <names>
 *
 * Answers use the language passed last (en, ru, uk; anything else reads as en).
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define LANGS 3
#define MAX_RESULTS 30
#define HOUSE_RADIUS 60.0	/* metres: reverse lookup finds a house this close */
#define STREET_RADIUS 150.0	/* ... else a street this close */
#define MAX_WALK 1000.0		/* metres from an end of the route to a stop */
#define MAX_TRANSFER_WALK 300.0	/* metres between two stops of a transfer */
#define MAX_ROUTES 5
#define MAX_MERGED 8		/* lines sharing one ride */

typedef struct { char *name[LANGS]; } Names;
typedef struct { int used; double lat1, lon1, lat2, lon2; Names n; } Street;
typedef struct { int street; char *number; double lat, lon; } House;
typedef struct { int used; double lat, lon; Names n; } Stop;
typedef struct { int type; char *number; int count; int *stops; } Line;

static Street *streets; static int streetCount;
static House *houses; static int houseCount;
static Stop *stops; static int stopCount;
static Line *lines; static int lineCount;
static char cityDir[1024];

/* ---- text helpers ---- */

static int langIndex(JNIEnv *env, jstring lang)
{
	int r = 0;
	if (lang == NULL) return 0;
	const char *s = (*env)->GetStringUTFChars(env, lang, NULL);
	if (strcmp(s, "ru") == 0) r = 1;
	else if (strcmp(s, "uk") == 0) r = 2;
	(*env)->ReleaseStringUTFChars(env, lang, s);
	return r;
}

static char *trim(char *s)
{
	while (*s == ' ' || *s == '\t') s++;
	char *e = s + strlen(s);
	while (e > s && (e[-1] == ' ' || e[-1] == '\t' || e[-1] == '\r' || e[-1] == '\n')) *--e = 0;
	return s;
}

/* "<en>|<ru>|<uk>"; a missing name repeats the English one */
static void parseNames(char *s, Names *n)
{
	for (int i = 0; i < LANGS; i++) {
		char *bar = strchr(s, '|');
		if (bar) *bar = 0;
		n->name[i] = strdup(trim(s));
		if (!bar) {
			for (i++; i < LANGS; i++) n->name[i] = strdup(n->name[0]);
			break;
		}
		s = bar + 1;
	}
}

static void freeNames(Names *n)
{
	for (int i = 0; i < LANGS; i++) free(n->name[i]);
}

static int lowerCase(int c)
{
	if (c >= 'A' && c <= 'Z') return c + 32;
	if (c >= 0x410 && c <= 0x42F) return c + 0x20;	/* А..Я */
	if (c >= 0x400 && c <= 0x40F) return c + 0x50;	/* Ѐ..Џ: Ё Є І Ї ... */
	if (((c >= 0x460 && c <= 0x481) || (c >= 0x48A && c <= 0x4BF)) && !(c & 1)) return c + 1;	/* Ґ and other pairs */
	return c;
}

/* Decodes UTF-8 into lower-case code points; returns how many (at most max). */
static int fold(const char *s, int *out, int max)
{
	const unsigned char *p = (const unsigned char *)s;
	int n = 0;
	while (*p && n < max) {
		int c, extra;
		if (*p < 0x80) { c = *p; extra = 0; }
		else if ((*p & 0xE0) == 0xC0) { c = *p & 0x1F; extra = 1; }
		else if ((*p & 0xF0) == 0xE0) { c = *p & 0x0F; extra = 2; }
		else { c = *p & 0x07; extra = 3; }
		p++;
		for (; extra > 0 && (*p & 0xC0) == 0x80; extra--) c = (c << 6) | (*p++ & 0x3F);
		out[n++] = lowerCase(c);
	}
	return n;
}

static int contains(const int *hay, int hn, const int *needle, int nn)
{
	for (int i = 0; i + nn <= hn; i++) {
		int j = 0;
		while (j < nn && hay[i + j] == needle[j]) j++;
		if (j == nn) return 1;
	}
	return 0;
}

/* Does any language's name contain the folded query? */
static int namesMatch(const Names *n, const int *q, int qn)
{
	int buf[256];
	for (int i = 0; i < LANGS; i++)
		if (contains(buf, fold(n->name[i], buf, 256), q, qn)) return 1;
	return 0;
}

/* ---- geometry ---- */

static double distance(double lat1, double lon1, double lat2, double lon2)
{
	double k = M_PI / 180.0;
	double x = (lon2 - lon1) * k * cos((lat1 + lat2) / 2 * k);
	double y = (lat2 - lat1) * k;
	return 6371000.0 * sqrt(x * x + y * y);
}

static double streetDistance(const Street *s, double lat, double lon)
{
	double k = cos(lat * M_PI / 180.0);
	double ax = s->lon1 * k, ay = s->lat1, bx = s->lon2 * k, by = s->lat2, px = lon * k;
	double dx = bx - ax, dy = by - ay, len = dx * dx + dy * dy;
	double t = len > 0 ? ((px - ax) * dx + (lat - ay) * dy) / len : 0;
	if (t < 0) t = 0;
	if (t > 1) t = 1;
	return distance(lat, lon, ay + t * dy, (ax + t * dx) / k);
}

/* ---- loading ---- */

static void freeCity(void)
{
	for (int i = 0; i < streetCount; i++) if (streets[i].used) freeNames(&streets[i].n);
	for (int i = 0; i < houseCount; i++) free(houses[i].number);
	for (int i = 0; i < stopCount; i++) if (stops[i].used) freeNames(&stops[i].n);
	for (int i = 0; i < lineCount; i++) { free(lines[i].number); free(lines[i].stops); }
	free(streets); free(houses); free(stops); free(lines);
	streets = NULL; houses = NULL; stops = NULL; lines = NULL;
	streetCount = houseCount = stopCount = lineCount = 0;
}

static int lineType(const char *word)
{
	static const char *types[] = { "bus", "tram", "trolley", "train", "metro" };
	for (int i = 0; i < 5; i++) if (strcmp(word, types[i]) == 0) return i;
	return 0;
}

static void loadCity(FILE *f)
{
	char buf[2048], word[32], number[32];
	int idx, used;
	double a, b, c, d;
	while (fgets(buf, sizeof buf, f)) {
		char *s = trim(buf);
		if (*s == 0 || *s == '#') continue;
		if (sscanf(s, "street %d %lf %lf %lf %lf %n", &idx, &a, &b, &c, &d, &used) == 5 && idx >= 0) {
			if (idx >= streetCount) {
				streets = realloc(streets, (idx + 1) * sizeof *streets);
				memset(streets + streetCount, 0, (idx + 1 - streetCount) * sizeof *streets);
				streetCount = idx + 1;
			}
			Street *st = &streets[idx];
			if (st->used) freeNames(&st->n);
			st->used = 1; st->lat1 = a; st->lon1 = b; st->lat2 = c; st->lon2 = d;
			parseNames(s + used, &st->n);
		} else if (sscanf(s, "house %d %31s %lf %lf", &idx, number, &a, &b) == 4) {
			houses = realloc(houses, (houseCount + 1) * sizeof *houses);
			houses[houseCount++] = (House){ idx, strdup(number), a, b };
		} else if (sscanf(s, "stop %d %lf %lf %n", &idx, &a, &b, &used) == 3 && idx >= 0) {
			if (idx >= stopCount) {
				stops = realloc(stops, (idx + 1) * sizeof *stops);
				memset(stops + stopCount, 0, (idx + 1 - stopCount) * sizeof *stops);
				stopCount = idx + 1;
			}
			Stop *st = &stops[idx];
			if (st->used) freeNames(&st->n);
			st->used = 1; st->lat = a; st->lon = b;
			parseNames(s + used, &st->n);
		} else if (sscanf(s, "line %31s %31s %n", word, number, &used) == 2) {
			Line l = { lineType(word), strdup(number), 0, NULL };
			char *p = s + used, *end;
			for (long v = strtol(p, &end, 10); end != p; p = end, v = strtol(p, &end, 10)) {
				l.stops = realloc(l.stops, (l.count + 1) * sizeof(int));
				l.stops[l.count++] = (int)v;
			}
			lines = realloc(lines, (lineCount + 1) * sizeof *lines);
			lines[lineCount++] = l;
		}
	}
	/* drop stops a line names but the file does not define */
	for (int i = 0; i < lineCount; i++) {
		int n = 0;
		for (int j = 0; j < lines[i].count; j++) {
			int s = lines[i].stops[j];
			if (s >= 0 && s < stopCount && stops[s].used) lines[i].stops[n++] = s;
		}
		lines[i].count = n;
	}
}

JNIEXPORT void JNICALL Java_me_welvora_route_1api_RouteApiJNI_initRouteApi(JNIEnv *env, jobject self, jstring path, jint cityIndex)
{
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	const char *slash = strrchr(p, '/');
	size_t n = slash ? (size_t)(slash - p) : 0;
	if (n >= sizeof cityDir) n = sizeof cityDir - 1;
	if (slash) memcpy(cityDir, p, n);
	else cityDir[n++] = '.';
	cityDir[n] = 0;

	freeCity();
	FILE *f = fopen(p, "r");
	if (f) {
		loadCity(f);
		fclose(f);
	}
	(*env)->ReleaseStringUTFChars(env, path, p);
}

/* ---- Java objects ---- */

static jobject newLocation(JNIEnv *env, double lat, double lon)
{
	jclass c = (*env)->FindClass(env, "me/welvora/route_api/WPLocation");
	jobject o = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(DD)V"), lat, lon);
	(*env)->DeleteLocalRef(env, c);
	return o;
}

static jobject newObject(JNIEnv *env, const char *name)
{
	jclass c = (*env)->FindClass(env, name);
	jobject o = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
	(*env)->DeleteLocalRef(env, c);
	return o;
}

static void setField(JNIEnv *env, jobject o, const char *name, const char *sig, jobject value)
{
	jclass c = (*env)->GetObjectClass(env, o);
	(*env)->SetObjectField(env, o, (*env)->GetFieldID(env, c, name, sig), value);
	(*env)->DeleteLocalRef(env, c);
}

static void setString(JNIEnv *env, jobject o, const char *name, const char *value)
{
	jstring s = (*env)->NewStringUTF(env, value);
	setField(env, o, name, "Ljava/lang/String;", s);
	(*env)->DeleteLocalRef(env, s);
}

/* type 0 (street) or 2 (stop): an AddressSimple at the given place */
static jobject newSimpleAddress(JNIEnv *env, int type, const char *name, double lat, double lon)
{
	jobject ac = newObject(env, "me/welvora/route_api/AddressContainer");
	jobject a = newObject(env, "me/welvora/route_api/AddressSimple");
	jobject loc = newLocation(env, lat, lon);
	setString(env, a, "streetName", name);
	setField(env, a, "streetCenterLocation", "Lme/welvora/route_api/WPLocation;", loc);
	setField(env, ac, "simpleAddress", "Lme/welvora/route_api/AddressSimple;", a);
	jclass c = (*env)->GetObjectClass(env, ac);
	(*env)->SetIntField(env, ac, (*env)->GetFieldID(env, c, "addressType", "I"), type);
	(*env)->DeleteLocalRef(env, c);
	(*env)->DeleteLocalRef(env, a);
	(*env)->DeleteLocalRef(env, loc);
	return ac;
}

/* type 1: an AddressFull for one house */
static jobject newFullAddress(JNIEnv *env, const House *h, int lang)
{
	jobject ac = newObject(env, "me/welvora/route_api/AddressContainer");
	jobject a = newObject(env, "me/welvora/route_api/AddressFull");
	jobject loc = newLocation(env, h->lat, h->lon);
	setString(env, a, "streetName", streets[h->street].n.name[lang]);
	setString(env, a, "houseNumber", h->number);
	setField(env, a, "houseCoordinate", "Lme/welvora/route_api/WPLocation;", loc);
	setField(env, ac, "fullAddress", "Lme/welvora/route_api/AddressFull;", a);
	jclass c = (*env)->GetObjectClass(env, ac);
	(*env)->SetIntField(env, ac, (*env)->GetFieldID(env, c, "addressType", "I"), 1);
	(*env)->DeleteLocalRef(env, c);
	(*env)->DeleteLocalRef(env, a);
	(*env)->DeleteLocalRef(env, loc);
	return ac;
}

static int validHouse(const House *h)
{
	return h->street >= 0 && h->street < streetCount && streets[h->street].used;
}

/* ---- street names and search ---- */

JNIEXPORT jstring JNICALL Java_me_welvora_route_1api_RouteApiJNI_getStreetNameByIndex(JNIEnv *env, jobject self, jint index, jstring lang)
{
	if (index < 0 || index >= streetCount || !streets[index].used) return (*env)->NewStringUTF(env, "");
	return (*env)->NewStringUTF(env, streets[index].n.name[langIndex(env, lang)]);
}

JNIEXPORT jobjectArray JNICALL Java_me_welvora_route_1api_RouteApiJNI_searchAddressesByText(JNIEnv *env, jobject self, jstring query, jstring lang)
{
	int l = langIndex(env, lang);
	jobject found[MAX_RESULTS];
	int count = 0;
	int q[256], qn = 0;
	if (query != NULL) {
		const char *s = (*env)->GetStringUTFChars(env, query, NULL);
		qn = fold(s, q, 256);
		(*env)->ReleaseStringUTFChars(env, query, s);
	}
	int start = 0;
	while (start < qn && q[start] == ' ') start++;
	while (qn > start && q[qn - 1] == ' ') qn--;
	int *qs = q + start;
	qn -= start;

	if (qn > 0) {
		/* streets */
		for (int i = 0; i < streetCount && count < MAX_RESULTS; i++)
			if (streets[i].used && namesMatch(&streets[i].n, qs, qn)) {
				Street *st = &streets[i];
				found[count++] = newSimpleAddress(env, 0, st->n.name[l], (st->lat1 + st->lat2) / 2, (st->lon1 + st->lon2) / 2);
			}

		/* "street number": the last word starts with a digit, the rest names the street */
		int sp = qn - 1;
		while (sp >= 0 && qs[sp] != ' ' && qs[sp] != ',') sp--;
		int streetLen = sp;
		while (streetLen > 0 && (qs[streetLen - 1] == ' ' || qs[streetLen - 1] == ',')) streetLen--;
		if (sp > 0 && streetLen > 0 && qs[sp + 1] >= '0' && qs[sp + 1] <= '9') {
			int *num = qs + sp + 1, numLen = qn - sp - 1;
			for (int i = 0; i < houseCount && count < MAX_RESULTS; i++) {
				House *h = &houses[i];
				int hn[32], hl;
				if (!validHouse(h) || !namesMatch(&streets[h->street].n, qs, streetLen)) continue;
				hl = fold(h->number, hn, 32);
				if (hl >= numLen && memcmp(hn, num, numLen * sizeof(int)) == 0)
					found[count++] = newFullAddress(env, h, l);
			}
		}

		/* stops */
		for (int i = 0; i < stopCount && count < MAX_RESULTS; i++)
			if (stops[i].used && namesMatch(&stops[i].n, qs, qn))
				found[count++] = newSimpleAddress(env, 2, stops[i].n.name[l], stops[i].lat, stops[i].lon);
	}

	jclass c = (*env)->FindClass(env, "me/welvora/route_api/AddressContainer");
	jobjectArray result = (*env)->NewObjectArray(env, count, c, NULL);
	for (int i = 0; i < count; i++) {
		(*env)->SetObjectArrayElement(env, result, i, found[i]);
		(*env)->DeleteLocalRef(env, found[i]);
	}
	return result;
}

static void readLocation(JNIEnv *env, jobject loc, double *lat, double *lon)
{
	jclass c = (*env)->GetObjectClass(env, loc);
	*lat = (*env)->GetDoubleField(env, loc, (*env)->GetFieldID(env, c, "lat", "D"));
	*lon = (*env)->GetDoubleField(env, loc, (*env)->GetFieldID(env, c, "lon", "D"));
	(*env)->DeleteLocalRef(env, c);
}

JNIEXPORT jobject JNICALL Java_me_welvora_route_1api_RouteApiJNI_findAddressByLocation(JNIEnv *env, jobject self, jobject loc, jstring lang)
{
	double lat, lon;
	if (loc == NULL) return NULL;
	readLocation(env, loc, &lat, &lon);
	int l = langIndex(env, lang);

	int best = -1;
	double bestDist = HOUSE_RADIUS;
	for (int i = 0; i < houseCount; i++) {
		double d = distance(lat, lon, houses[i].lat, houses[i].lon);
		if (validHouse(&houses[i]) && d <= bestDist) { best = i; bestDist = d; }
	}
	if (best >= 0) return newFullAddress(env, &houses[best], l);

	bestDist = STREET_RADIUS;
	for (int i = 0; i < streetCount; i++) {
		if (!streets[i].used) continue;
		double d = streetDistance(&streets[i], lat, lon);
		if (d <= bestDist) { best = i; bestDist = d; }
	}
	if (best < 0) return NULL;
	Street *st = &streets[best];
	return newSimpleAddress(env, 0, st->n.name[l], (st->lat1 + st->lat2) / 2, (st->lon1 + st->lon2) / 2);
}

/* ---- routes ---- */

/* one ride: lines (several when they share the ride), positions on the first line */
typedef struct { int lines[MAX_MERGED]; int lineCount; int from, to, length; } Ride;
typedef struct { Ride ride[2]; int rides; int walk[3]; int total; } Candidate;

static Candidate *cands;
static int candCount;

static int stopOf(const Ride *r, int pos) { return lines[r->lines[0]].stops[pos]; }

static int rideLength(int line, int from, int to)
{
	double len = 0;
	int step = to > from ? 1 : -1;
	for (int i = from; i != to; i += step) {
		Stop *a = &stops[lines[line].stops[i]], *b = &stops[lines[line].stops[i + step]];
		len += distance(a->lat, a->lon, b->lat, b->lon);
	}
	return (int)(len + 0.5);
}

static int passes(const Line *l, int stop)
{
	for (int i = 0; i < l->count; i++) if (l->stops[i] == stop) return 1;
	return 0;
}

static int isMetro(const Ride *r) { return lines[r->lines[0]].type == 4; }

static int sameRide(const Ride *a, const Ride *b)
{
	return stopOf(a, a->from) == stopOf(b, b->from) && stopOf(a, a->to) == stopOf(b, b->to) && isMetro(a) == isMetro(b);
}

/* Adds a candidate; one that rides between the same stops as an earlier one adds its lines
 * there, and each ride keeps the shortest line's path. */
static void addCandidate(const Candidate *c)
{
	for (int i = 0; i < candCount; i++) {
		Candidate *o = &cands[i];
		int same = o->rides == c->rides;
		for (int r = 0; same && r < c->rides; r++) same = sameRide(&o->ride[r], &c->ride[r]);
		if (!same) continue;
		o->total = o->walk[0] + o->walk[1] + o->walk[2];
		for (int r = 0; r < c->rides; r++) {
			Ride *dst = &o->ride[r];
			const Ride *src = &c->ride[r];
			int known = 0;
			for (int k = 0; k < dst->lineCount; k++) known = known || dst->lines[k] == src->lines[0];
			if (!known && dst->lineCount < MAX_MERGED) {
				if (src->length < dst->length) {
					/* the first line is the one whose positions and length the ride holds */
					memmove(dst->lines + 1, dst->lines, dst->lineCount * sizeof(int));
					dst->lines[0] = src->lines[0];
					dst->from = src->from;
					dst->to = src->to;
					dst->length = src->length;
				} else {
					dst->lines[dst->lineCount] = src->lines[0];
				}
				dst->lineCount++;
			}
			o->total += dst->length;
		}
		return;
	}
	cands = realloc(cands, (candCount + 1) * sizeof *cands);
	cands[candCount++] = *c;
}

static int compareCandidates(const void *a, const void *b)
{
	const Candidate *x = a, *y = b;
	if (x->total != y->total) return x->total - y->total;
	return x->rides - y->rides;
}

static void findCandidates(double sLat, double sLon, double fLat, double fLon)
{
	double direct = distance(sLat, sLon, fLat, fLon);
	double *toStart = malloc(stopCount * sizeof(double)), *toFinish = malloc(stopCount * sizeof(double));
	for (int i = 0; i < stopCount; i++) {
		toStart[i] = stops[i].used ? distance(sLat, sLon, stops[i].lat, stops[i].lon) : 1e12;
		toFinish[i] = stops[i].used ? distance(fLat, fLon, stops[i].lat, stops[i].lon) : 1e12;
	}

	for (int a = 0; a < lineCount; a++) {
		Line *la = &lines[a];
		Candidate best = { .total = -1 };
		for (int i = 0; i < la->count; i++) {
			if (toStart[la->stops[i]] > MAX_WALK) continue;
			for (int j = 0; j < la->count; j++) {
				if (j == i || la->stops[j] == la->stops[i]) continue;
				/* direct: ride line a from i to j */
				if (toFinish[la->stops[j]] <= MAX_WALK) {
					int w0 = (int)(toStart[la->stops[i]] + 0.5), w2 = (int)(toFinish[la->stops[j]] + 0.5);
					int len = rideLength(a, i, j);
					if (w0 + w2 < direct && (best.total < 0 || w0 + len + w2 < best.total))
						best = (Candidate){ { { { a }, 1, i, j, len } }, 1, { w0, 0, w2 }, w0 + len + w2 };
				}
			}
		}
		if (best.total >= 0) addCandidate(&best);

		/* one transfer: line a from i to t, walk to line b's stop u, ride b from u to j */
		for (int b = 0; b < lineCount; b++) {
			if (b == a) continue;
			Line *lb = &lines[b];
			best.total = -1;
			for (int i = 0; i < la->count; i++) {
				/* a transfer to a line that passes the boarding stop is no better than that line alone */
				if (toStart[la->stops[i]] > MAX_WALK || passes(lb, la->stops[i])) continue;
				for (int t = 0; t < la->count; t++) {
					if (t == i || la->stops[t] == la->stops[i]) continue;
					Stop *st = &stops[la->stops[t]];
					for (int u = 0; u < lb->count; u++) {
						Stop *su = &stops[lb->stops[u]];
						double w1 = distance(st->lat, st->lon, su->lat, su->lon);
						if (w1 > MAX_TRANSFER_WALK) continue;
						for (int j = 0; j < lb->count; j++) {
							if (j == u || lb->stops[j] == lb->stops[u] || toFinish[lb->stops[j]] > MAX_WALK
								|| passes(la, lb->stops[j])) continue;
							int w0 = (int)(toStart[la->stops[i]] + 0.5), w2 = (int)(toFinish[lb->stops[j]] + 0.5);
							int wt = la->stops[t] == lb->stops[u] ? 0 : (int)(w1 + 0.5);
							int total = w0 + wt + w2 + rideLength(a, i, t) + rideLength(b, u, j);
							if (w0 + wt + w2 >= direct || (best.total >= 0 && total >= best.total)) continue;
							best = (Candidate){ { { { a }, 1, i, t, rideLength(a, i, t) },
							                      { { b }, 1, u, j, rideLength(b, u, j) } },
							                    2, { w0, wt, w2 }, total };
						}
					}
				}
			}
			if (best.total >= 0) addCandidate(&best);
		}
	}
	free(toStart);
	free(toFinish);
}

static jobject newPoint(JNIEnv *env, double lat, double lon, int type, const char *name)
{
	jclass c = (*env)->FindClass(env, "me/welvora/route_api/WPRoutePoint");
	jobject loc = newLocation(env, lat, lon);
	jstring s = (*env)->NewStringUTF(env, name);
	jobject p = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(Lme/welvora/route_api/WPLocation;ILjava/lang/String;)V"), loc, type, s);
	(*env)->DeleteLocalRef(env, c);
	(*env)->DeleteLocalRef(env, loc);
	(*env)->DeleteLocalRef(env, s);
	return p;
}

static jobject newSegment(JNIEnv *env, jobject from, jobject to, int by, int dist, int metro, jobjectArray points)
{
	jclass c = (*env)->FindClass(env, "me/welvora/route_api/WPRouteSegment");
	jobject s = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>",
		"(Lme/welvora/route_api/WPRoutePoint;Lme/welvora/route_api/WPRoutePoint;IIZ[Lme/welvora/route_api/WPLocation;)V"),
		from, to, by, dist, (jboolean)(metro != 0), points);
	(*env)->DeleteLocalRef(env, c);
	(*env)->DeleteLocalRef(env, from);
	(*env)->DeleteLocalRef(env, to);
	(*env)->DeleteLocalRef(env, points);
	return s;
}

static jobject walkSegment(JNIEnv *env, jobject from, jobject to, int dist, int metro)
{
	jclass c = (*env)->FindClass(env, "me/welvora/route_api/WPLocation");
	jobjectArray none = (*env)->NewObjectArray(env, 0, c, NULL);
	(*env)->DeleteLocalRef(env, c);
	return newSegment(env, from, to, 0, dist, metro, none);
}

static jobject rideSegment(JNIEnv *env, const Ride *r, jobject from, jobject to)
{
	Line *l = &lines[r->lines[0]];
	int step = r->to > r->from ? 1 : -1, n = abs(r->to - r->from) - 1;
	jclass c = (*env)->FindClass(env, "me/welvora/route_api/WPLocation");
	jobjectArray points = (*env)->NewObjectArray(env, n, c, NULL);
	(*env)->DeleteLocalRef(env, c);
	for (int k = 0; k < n; k++) {
		Stop *s = &stops[l->stops[r->from + (k + 1) * step]];
		jobject p = newLocation(env, s->lat, s->lon);
		(*env)->SetObjectArrayElement(env, points, k, p);
		(*env)->DeleteLocalRef(env, p);
	}
	jobject seg = newSegment(env, from, to, 1, r->length, isMetro(r), points);

	jclass segClass = (*env)->GetObjectClass(env, seg);
	jmethodID put = (*env)->GetMethodID(env, segClass, "putTransportNumbers", "(I[Ljava/lang/String;)V");
	jclass strClass = (*env)->FindClass(env, "java/lang/String");
	for (int type = 0; type <= 4; type++) {
		int count = 0;
		for (int k = 0; k < r->lineCount; k++) if (lines[r->lines[k]].type == type) count++;
		if (count == 0) continue;
		jobjectArray numbers = (*env)->NewObjectArray(env, count, strClass, NULL);
		count = 0;
		for (int k = 0; k < r->lineCount; k++)
			if (lines[r->lines[k]].type == type) {
				jstring s = (*env)->NewStringUTF(env, lines[r->lines[k]].number);
				(*env)->SetObjectArrayElement(env, numbers, count++, s);
				(*env)->DeleteLocalRef(env, s);
			}
		(*env)->CallVoidMethod(env, seg, put, type, numbers);
		(*env)->DeleteLocalRef(env, numbers);
	}
	(*env)->DeleteLocalRef(env, strClass);
	(*env)->DeleteLocalRef(env, segClass);
	return seg;
}

static jobject buildRoute(JNIEnv *env, const Candidate *c, double sLat, double sLon, double fLat, double fLon, int lang)
{
	jobject segs[5];
	int n = 0, walked = c->walk[0] + c->walk[1] + c->walk[2];
	const Ride *first = &c->ride[0], *last = &c->ride[c->rides - 1];
	Stop *board = &stops[stopOf(first, first->from)], *alight = &stops[stopOf(last, last->to)];
	int firstEndType = c->rides > 1 ? 4 : 3;	/* where the first ride ends: a transfer or the last stop */

	segs[n++] = walkSegment(env, newPoint(env, sLat, sLon, 0, ""), newPoint(env, board->lat, board->lon, 2, board->n.name[lang]), c->walk[0], 0);
	Stop *end0 = &stops[stopOf(first, first->to)];
	segs[n++] = rideSegment(env, first, newPoint(env, board->lat, board->lon, 2, board->n.name[lang]),
		newPoint(env, end0->lat, end0->lon, firstEndType, end0->n.name[lang]));
	if (c->rides > 1) {
		Stop *start1 = &stops[stopOf(last, last->from)];
		if (start1 != end0)
			segs[n++] = walkSegment(env, newPoint(env, end0->lat, end0->lon, 4, end0->n.name[lang]),
				newPoint(env, start1->lat, start1->lon, 4, start1->n.name[lang]), c->walk[1], isMetro(first) && isMetro(last));
		segs[n++] = rideSegment(env, last, newPoint(env, start1->lat, start1->lon, 4, start1->n.name[lang]),
			newPoint(env, alight->lat, alight->lon, 3, alight->n.name[lang]));
	}
	segs[n++] = walkSegment(env, newPoint(env, alight->lat, alight->lon, 3, alight->n.name[lang]), newPoint(env, fLat, fLon, 1, ""), c->walk[2], 0);

	jclass segClass = (*env)->FindClass(env, "me/welvora/route_api/WPRouteSegment");
	jobjectArray arr = (*env)->NewObjectArray(env, n, segClass, NULL);
	for (int i = 0; i < n; i++) {
		(*env)->SetObjectArrayElement(env, arr, i, segs[i]);
		(*env)->DeleteLocalRef(env, segs[i]);
	}
	jclass routeClass = (*env)->FindClass(env, "me/welvora/route_api/WPRoute");
	jobject route = (*env)->NewObject(env, routeClass, (*env)->GetMethodID(env, routeClass, "<init>", "(IIII[Lme/welvora/route_api/WPRouteSegment;)V"),
		c->total, walked, c->rides - 1, 0, arr);
	(*env)->DeleteLocalRef(env, segClass);
	(*env)->DeleteLocalRef(env, routeClass);
	(*env)->DeleteLocalRef(env, arr);
	return route;
}

JNIEXPORT jobjectArray JNICALL Java_me_welvora_route_1api_RouteApiJNI_findRoutes(JNIEnv *env, jobject self, jobject start, jobject finish, jstring lang)
{
	int l = langIndex(env, lang);
	double sLat = 0, sLon = 0, fLat = 0, fLon = 0;
	candCount = 0;
	if (start != NULL && finish != NULL) {
		readLocation(env, start, &sLat, &sLon);
		readLocation(env, finish, &fLat, &fLon);
		findCandidates(sLat, sLon, fLat, fLon);
		qsort(cands, candCount, sizeof *cands, compareCandidates);
	}
	int n = candCount < MAX_ROUTES ? candCount : MAX_ROUTES;
	jclass c = (*env)->FindClass(env, "me/welvora/route_api/WPRoute");
	jobjectArray result = (*env)->NewObjectArray(env, n, c, NULL);
	for (int i = 0; i < n; i++) {
		jobject r = buildRoute(env, &cands[i], sLat, sLon, fLat, fLon, l);
		(*env)->SetObjectArrayElement(env, result, i, r);
		(*env)->DeleteLocalRef(env, r);
	}
	(*env)->DeleteLocalRef(env, c);
	free(cands);
	cands = NULL;
	candCount = 0;
	return result;
}

/* ---- map data and city list ---- */

JNIEXPORT jobject JNICALL Java_me_welvora_route_1api_RouteApiJNI_getTheData(JNIEnv *env, jobject self, jstring path, jint cityIndex)
{
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	FILE *f = fopen(p, "rb");
	(*env)->ReleaseStringUTFChars(env, path, p);
	if (!f) return NULL;
	fseek(f, 0, SEEK_END);
	long size = ftell(f);
	fseek(f, 0, SEEK_SET);

	/* a Java-owned direct buffer, so the collector frees it */
	jclass c = (*env)->FindClass(env, "java/nio/ByteBuffer");
	jobject buf = (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "allocateDirect", "(I)Ljava/nio/ByteBuffer;"), (jint)size);
	(*env)->DeleteLocalRef(env, c);
	if (buf != NULL && size > 0 && fread((*env)->GetDirectBufferAddress(env, buf), 1, size, f) != (size_t)size) {
		(*env)->DeleteLocalRef(env, buf);
		buf = NULL;
	}
	fclose(f);
	return buf;
}

JNIEXPORT jobjectArray JNICALL Java_me_welvora_route_1api_RouteApiJNI_getCitiesList(JNIEnv *env, jobject self)
{
	static const char *keys[LANGS] = { "en", "ru", "uk" };
	jclass c = (*env)->FindClass(env, "me/welvora/route_api/WPCityDescription");
	jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(IZ)V");
	jmethodID add = (*env)->GetMethodID(env, c, "addTranslation", "(Ljava/lang/String;Ljava/lang/String;)V");
	jobject found[64];
	int count = 0;
	char path[1100], buf[1024];
	int index, prepackaged, used;

	snprintf(path, sizeof path, "%s/cities", cityDir);
	FILE *f = cityDir[0] ? fopen(path, "r") : NULL;
	while (f && count < 64 && fgets(buf, sizeof buf, f)) {
		char *s = trim(buf);
		if (sscanf(s, "city %d %d %n", &index, &prepackaged, &used) != 2) continue;
		Names n;
		parseNames(s + used, &n);
		jobject city = (*env)->NewObject(env, c, init, index, (jboolean)(prepackaged != 0));
		for (int i = 0; i < LANGS; i++) {
			jstring k = (*env)->NewStringUTF(env, keys[i]), v = (*env)->NewStringUTF(env, n.name[i]);
			(*env)->CallVoidMethod(env, city, add, k, v);
			(*env)->DeleteLocalRef(env, k);
			(*env)->DeleteLocalRef(env, v);
		}
		freeNames(&n);
		found[count++] = city;
	}
	if (f) fclose(f);

	jobjectArray result = (*env)->NewObjectArray(env, count, c, NULL);
	for (int i = 0; i < count; i++) {
		(*env)->SetObjectArrayElement(env, result, i, found[i]);
		(*env)->DeleteLocalRef(env, found[i]);
	}
	(*env)->DeleteLocalRef(env, c);
	return result;
}
