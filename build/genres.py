#!/usr/bin/env python3
"""Generate the missing Android resources that src/main/java references.

Writes into src/main/res:
  layout/<name>.xml        for every R.layout.X not defined yet; generated ones carry MARK and are
                           regenerated each run, written ones (no MARK) are never touched
  values/ids_gen.xml       ids not placed in any layout
  values/colors_gen.xml    missing colors
  drawable/<name>.png      missing drawables (solid-colour placeholders)
Strings and arrays are NOT generated (written by hand); missing ones are listed in
target/missing_strings.txt and target/missing_arrays.txt.
Run it after code starts using new resource names: python3 build/genres.py
"""
import os, re, sys, zlib, struct, colorsys, hashlib, glob, collections

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = ROOT + '/src/main/res'
SRC = [ROOT + '/src/main/java']
MARK = '<!-- generated from the views the code looks up; replace it with a written layout -->'

java_files = []
for s in SRC:
    for dp, dn, fn in os.walk(s):
        for f in fn:
            if f.endswith('.java'):
                java_files.append(os.path.join(dp, f))

# ---------- existing resources ----------
existing = collections.defaultdict(set)
def scan_res_dir(d):
    if not os.path.isdir(d):
        return
    for sub in os.listdir(d):
        p = os.path.join(d, sub)
        if not os.path.isdir(p):
            continue
        typ = sub.split('-')[0]
        if typ == 'values':
            for f in glob.glob(p + '/*.xml'):
                txt = open(f, encoding='utf-8').read()
                for tag, name in re.findall(r'<(string-array|integer-array|string|color|dimen|style|array|item|declare-styleable|bool|integer|attr)\b[^>]*\bname="([^"]+)"', txt):
                    t = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
                    if tag == 'item':
                        m = re.search(r'<item\b[^>]*name="%s"[^>]*type="(\w+)"' % re.escape(name), txt) or \
                            re.search(r'<item\b[^>]*type="(\w+)"[^>]*name="%s"' % re.escape(name), txt)
                        t = m.group(1) if m else None
                        if t is None:
                            continue
                    existing[t].add(name.replace('.', '_'))
                for i in re.findall(r'@\+id/(\w+)', txt):
                    existing['id'].add(i)
        else:
            for f in os.listdir(p):
                name = f.split('.')[0]
                existing[typ].add(name)
                if f.endswith('.xml'):
                    try:
                        txt = open(os.path.join(p, f), encoding='utf-8').read()
                    except Exception:
                        continue
                    for i in re.findall(r'@\+id/(\w+)', txt):
                        existing['id'].add(i)

# remove previously generated layouts (they carry MARK) so they are regenerated
for f in glob.glob(RES + '/layout/*.xml'):
    if MARK in open(f, encoding='utf-8').read():
        os.remove(f)
for f in ['values/ids_gen.xml', 'values/colors_gen.xml']:
    if os.path.exists(RES + '/' + f):
        os.remove(RES + '/' + f)

scan_res_dir(RES)
scan_res_dir(ROOT + '/stubs/res')
# resources from the AARs (linked together with the app's)
for d in glob.glob(ROOT + '/target/aar-res/*'):
    scan_res_dir(d)

# ---------- references ----------
refs = collections.defaultdict(set)
RREF = re.compile(r'(?<![\w.])(?:(?:com\.fenrobex\.(?:pro|common)|com\.netease\.nim\.uikit)\.)?R\.(\w+)\.(\w+)')
src_cache = {}
for f in java_files:
    s = open(f, encoding='utf-8', errors='replace').read()
    s_nc = re.sub(r'("(?:\\.|[^"\\\n])*")|//[^\n]*|/\*.*?\*/', lambda m: m.group(1) or '', s, flags=re.S)
    s_nc = re.sub(r'\s+\.\s*(?=\w)', '.', s_nc)
    src_cache[f] = s_nc
    for t, n in RREF.findall(s_nc):
        refs[t].add(n)

# ---------- layout analysis ----------
WIDGETS = set('''TextView Button EditText ImageView ImageButton ListView GridView LinearLayout RelativeLayout FrameLayout
ScrollView HorizontalScrollView CheckBox RadioButton RadioGroup ProgressBar SeekBar Spinner ToggleButton Switch
ExpandableListView WebView TableLayout TableRow RatingBar CheckedTextView AutoCompleteTextView ViewFlipper
ViewSwitcher ImageSwitcher TextSwitcher DatePicker TimePicker NumberPicker VideoView Chronometer AbsoluteLayout
GridLayout Gallery SurfaceView TextureView View ViewStub Space MultiAutoCompleteTextView ListView ViewAnimator'''.split())
PKG_OF = {'WebView': 'android.webkit.WebView', 'SurfaceView': 'android.view.SurfaceView',
          'TextureView': 'android.view.TextureView', 'View': 'View', 'ViewStub': 'ViewStub'}
SUBST = {'ViewGroup': 'FrameLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView',
         'CompoundButton': 'CheckBox', 'AbsSpinner': 'Spinner', 'Adapter': None}
LISTLIKE = re.compile(r'(ListView|GridView|RecyclerView|ViewPager|WebView|ScrollView|PullToRefresh|Refresh|SRecyclerView|Container|FrameLayout|LineChart|Chart|ExpandableListView|TabLayout)$')
SUBCLASS = {('TextView', 'Button'), ('TextView', 'EditText'), ('TextView', 'CheckBox'), ('TextView', 'RadioButton'),
            ('TextView', 'CheckedTextView'), ('ImageView', 'ImageButton'), ('Button', 'CheckBox'), ('Button', 'RadioButton'),
            ('LinearLayout', 'RadioGroup'), ('FrameLayout', 'ScrollView'), ('TextView', 'AutoCompleteTextView'),
            ('EditText', 'AutoCompleteTextView'), ('CheckBox', 'ToggleButton')}

def resolve_type(t, src):
    t = t.strip()
    t = re.sub(r'<.*>', '', t)
    if '.' in t and not t.startswith('R.'):
        return t
    if t in SUBST:
        return SUBST[t]
    m = re.search(r'^import\s+([\w.]+\.%s)\s*;' % re.escape(t), src, re.M)
    if m:
        fq = m.group(1)
        if fq.startswith('android.widget.') or fq.startswith('android.view.'):
            return fq.split('.')[-1] if t in WIDGETS else fq
        if fq.startswith('android.webkit.'):
            return fq
        return fq
    if t in WIDGETS:
        return t
    # same package class?
    pk = re.search(r'^package\s+([\w.]+)', src, re.M)
    if pk:
        cand = os.path.join(ROOT, 'src/main/java', pk.group(1).replace('.', '/'), t + '.java')
        if os.path.exists(cand):
            return pk.group(1) + '.' + t
    return None

def simple(t):
    return t.split('.')[-1]

def better(a, b):
    """pick the more specific of two tag types"""
    if a is None: return b
    if b is None or a == b: return a
    sa, sb = simple(a), simple(b)
    if (sa, sb) in SUBCLASS: return b
    if (sb, sa) in SUBCLASS: return a
    if sa == 'View' or sa == 'TextView' and '.' in b: return b
    if sb == 'View' or sb == 'TextView' and '.' in a: return a
    if '.' in b and '.' not in a: return b
    return a

layout_views = collections.defaultdict(collections.OrderedDict)  # layout -> id -> type
layout_root = {}
titled = set()  # layouts that get the base activity's title bar
children = collections.defaultdict(collections.OrderedDict)  # (layout, parent id) -> id -> type
id_placed = set()
unplaced = set()

LOOKUP = re.compile(r'(?:\(\s*([\w.<>]+)\s*\)\s*)?(?:([\w.]+(?:\(\))?)\s*\.\s*)?findViewById\(\s*(?:[\w.]*\.)?R\.id\.(\w+)\s*\)')
INFL_ASSIGN = re.compile(r'(\w+)\s*=\s*(?:\(\s*([\w.]+)\s*\)\s*)?[\w.()\s]*?(?:inflate)\(\s*(?:\w+\s*,\s*)?(?:[\w.]*\.)?R\.layout\.(\w+)')
METHOD = re.compile(r'\n[ \t]*(?:@\w+\s*)*(?:(?:public|private|protected|static|final|synchronized)\s+)+[\w<>\[\], ?]+\s+\w+\s*\([^;{]*?\)\s*(?:throws [\w., ]+)?\s*\{')
SETCONTENT = re.compile(r'setContentView\(\s*(?:[\w.]*\.)?R\.layout\.(\w+)')
ANY_LAYOUT = re.compile(r'(?:[\w.]*\.)?R\.layout\.(\w+)')

for f in java_files:
    src = src_cache[f]
    layouts = ANY_LAYOUT.findall(src)
    if not layouts:
        # ids looked up in a file without layouts
        for cast, recv, i in LOOKUP.findall(src):
            unplaced.add(i)
        continue
    varmap = {}
    assigns = collections.defaultdict(list)  # var -> [(pos, layout)]
    for am in INFL_ASSIGN.finditer(src):
        var, cast, lay = am.group(1), am.group(2), am.group(3)
        varmap.setdefault(var, lay)
        assigns[var].append((am.start(), lay))
        if cast:
            rt = resolve_type(cast, src)
            if rt:
                layout_root[lay] = better(layout_root.get(lay), rt)
    main = None
    m = SETCONTENT.search(src)
    if m:
        main = m.group(1)
    else:
        # fragment onCreateView inflate, or first layout
        m = re.search(r'onCreateView[^{]*\{[^}]*?R\.layout\.(\w+)', src, re.S)
        main = m.group(1) if m else layouts[0]
    # views looked up into variables: var -> id, so that var.findViewById(child) nests the child
    viewvar = {}
    for var, vid in re.findall(r'(\w+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?(?:[\w.]+(?:\(\))?\s*\.\s*)?findViewById\(\s*(?:[\w.]*\.)?R\.id\.(\w+)\s*\)', src):
        viewvar[var] = vid
    id_layout = {}
    pending_children = []
    method_starts = [m.start() for m in METHOD.finditer(src)]
    def layout_of(var, pos):
        """the layout a view variable holds at pos: its assignment in the same method, else its first"""
        start = max([m for m in method_starts if m < pos] or [0])
        inside = [lay for apos, lay in assigns[var] if start <= apos < pos]
        return inside[-1] if inside else assigns[var][0][1]
    for lm in LOOKUP.finditer(src):
        cast, recv, i = lm.group(1), lm.group(2), lm.group(3)
        r = recv.replace('()', '') if recv else ''
        lay = None
        if r and r in viewvar and r not in varmap:
            t = resolve_type(cast, src) if cast else 'TextView'
            pending_children.append((viewvar[r], i, t or 'TextView'))
            continue
        if r and r in varmap:
            lay = layout_of(r, lm.start())
        elif r in ('', 'this', 'getActivity', 'mActivity', 'activity', 'baseContext', 'mContext', 'context', 'getWindow', 'getView', 'rootView', 'mRootView', 'mView', 'view_root'):
            lay = main
        elif len(set(layouts)) == 1:
            lay = layouts[0]
        else:
            # parameter views (convertView/v/view...): take the last inflated layout in the file
            lay = main if not varmap else list(varmap.values())[-1]
            if r in ('convertView', 'itemView', 'holderView') and varmap:
                lay = list(varmap.values())[-1]
        t = resolve_type(cast, src) if cast else 'TextView'
        if t is None:
            t = 'TextView'
        layout_views[lay][i] = better(layout_views[lay].get(i), t)
        id_layout[i] = lay
    for parent, child, t in pending_children:
        lay = id_layout.get(parent, main)
        if parent not in layout_views[lay]:
            layout_views[lay][parent] = 'LinearLayout'
        children[(lay, parent)][child] = better(children[(lay, parent)].get(child), t)
    if re.search(r'(?<![\w.])setTitle(Left|Right|Background)?\(', src) and main:
        titled.add(main)
    for l in layouts:
        layout_views[l]  # ensure present

# ---------- write layouts ----------
os.makedirs(RES + '/layout', exist_ok=True)
new_generated = set()
GROUPS = ('LinearLayout', 'RelativeLayout', 'FrameLayout', 'RadioGroup', 'TableLayout', 'TableRow', 'GridLayout')
def view_xml(i, t, indent='    ', lay=None):
    tag = t if (t in WIDGETS or '.' in t) else 'TextView'
    kids = children.get((lay, i)) if lay else None
    if kids:
        if simple(tag) not in GROUPS:
            tag = 'LinearLayout'
        xml = '%s<%s\n%s    android:id="@+id/%s"\n%s    android:layout_width="match_parent"\n%s    android:layout_height="wrap_content"\n%s    android:orientation="vertical">\n' % (
            indent, tag, indent, i, indent, indent, indent)
        for c, ct in kids.items():
            xml += view_xml(c, ct, indent + '    ')
            id_placed.add(c)
        return xml + '%s</%s>\n' % (indent, tag)
    if tag == 'ViewStub':
        tag = 'View'
    h = 'wrap_content'
    extra = ''
    s = simple(tag)
    if LISTLIKE.search(s):
        h = '0dp'
        extra = '\n%s    android:layout_weight="1"' % indent
    if s in ('View',):
        h = '1dp'
    return '%s<%s\n%s    android:id="@+id/%s"\n%s    android:layout_width="match_parent"\n%s    android:layout_height="%s"%s />\n' % (
        indent, tag, indent, i, indent, indent, h, extra)

TITLE_IDS = ('titlebar', 'btn_left', 'title_center_txt', 'btn_right', 'titlebar_right_layout')
TITLEBAR = '    <include layout="@layout/layout_titlebar" />\n\n'
for i in TITLE_IDS:
    id_placed.add(i)
for lay in sorted(layout_views):
    if lay not in refs['layout']:
        continue
    if lay in existing['layout']:
        continue
    views = layout_views[lay]
    root = layout_root.get(lay) or 'LinearLayout'
    rs = simple(root)
    xml = '<?xml version="1.0" encoding="utf-8"?>\n' + MARK + '\n'
    group_roots = ('LinearLayout', 'RelativeLayout', 'FrameLayout', 'ScrollView', 'RadioGroup', 'TableLayout', 'TableRow', 'GridLayout')
    if rs in ('LinearLayout', 'RadioGroup'):
        xml += '<%s xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent"\n    android:layout_height="match_parent"\n    android:orientation="vertical">\n\n' % root
        if lay in titled:
            xml += TITLEBAR
            for i in TITLE_IDS:
                views.pop(i, None)
        for i, t in views.items():
            xml += view_xml(i, t, '    ', lay)
            id_placed.add(i)
        xml += '</%s>\n' % root
    elif rs in group_roots or '.' in root and views:
        # other container root: wrap children in a vertical LinearLayout
        xml += '<%s xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent"\n    android:layout_height="match_parent">\n\n' % root
        xml += '    <LinearLayout\n        android:layout_width="match_parent"\n        android:layout_height="match_parent"\n        android:orientation="vertical">\n\n'
        for i, t in views.items():
            xml += view_xml(i, t, '        ', lay)
            id_placed.add(i)
        xml += '    </LinearLayout>\n</%s>\n' % root
    else:
        # a single view as the root
        xml += '<%s xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent"\n    android:layout_height="wrap_content" />\n' % root
    open(RES + '/layout/%s.xml' % lay, 'w', encoding='utf-8').write(xml)
    new_generated.add(lay)
    existing['layout'].add(lay)

# ---------- ids ----------
missing_ids = sorted(n for n in refs['id'] if n not in existing['id'] and n not in id_placed)
if missing_ids:
    xml = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join('    <item name="%s" type="id" />\n' % n for n in missing_ids) + '</resources>\n'
    open(RES + '/values/ids_gen.xml', 'w').write(xml)

# ---------- colors ----------
NAMED = {'white': '#FFFFFFFF', 'black': '#FF000000', 'transparent': '#00000000', 'red': '#FFE53935', 'blue': '#FF1E88E5',
         'green': '#FF1AAD19', 'orange': '#FFFB8C00', 'yellow': '#FFFDD835', 'gray': '#FF999999', 'grey': '#FF999999'}
def color_for(name):
    n = name.lower()
    m = re.match(r'black_(\d+)', n)
    if m:
        return '#%02X000000' % (int(m.group(1)) * 255 // 100)
    for k in ['transparent', 'white']:
        if k in n:
            return NAMED[k]
    if 'background' in n or n.startswith('bg') or 'cutline' in n or 'line' in n:
        return '#FFF2F2F2' if 'background' in n or n.startswith('bg') else '#FFDDDDDD'
    if 'text' in n and 'gray' in n:
        return {'dark': '#FF333333', 'light': '#FF999999'}.get(n.split('_')[-1], '#FF666666')
    for k in ['red', 'blue', 'green', 'orange', 'yellow', 'gray', 'grey']:
        if k in n:
            base = NAMED[k]
            if 'dark' in n or 'deep' in n:
                r, g, b = int(base[3:5], 16), int(base[5:7], 16), int(base[7:9], 16)
                return '#FF%02X%02X%02X' % (r * 7 // 10, g * 7 // 10, b * 7 // 10)
            return base
    h = int(hashlib.md5(name.encode()).hexdigest()[:6], 16)
    r, g, b = colorsys.hls_to_rgb((h % 360) / 360.0, 0.45, 0.6)
    return '#FF%02X%02X%02X' % (int(r * 255), int(g * 255), int(b * 255))
missing_colors = sorted(n for n in refs['color'] if n not in existing['color'])
if missing_colors:
    xml = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join('    <color name="%s">%s</color>\n' % (n, color_for(n)) for n in missing_colors) + '</resources>\n'
    open(RES + '/values/colors_gen.xml', 'w').write(xml)

# ---------- drawables: solid PNG placeholders ----------
def png(w, h, rgba):
    raw = b''.join(b'\x00' + bytes(rgba) * w for _ in range(h))
    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')
os.makedirs(RES + '/drawable', exist_ok=True)
for n in sorted(refs['drawable']):
    if n in existing['drawable']:
        continue
    hh = int(hashlib.md5(n.encode()).hexdigest()[:8], 16)
    light = 0.85 if re.search(r'(^bg|_bg|back|border|shape|round|default|tips)', n) else 0.5
    r, g, b = colorsys.hls_to_rgb((hh % 360) / 360.0, light, 0.55)
    open(RES + '/drawable/%s.png' % n, 'wb').write(png(16, 16, [int(r * 255), int(g * 255), int(b * 255), 255]))

# ---------- report ----------
open(ROOT + '/target/missing_strings.txt', 'w').write('\n'.join(sorted(n for n in refs['string'] if n not in existing['string'])))
open(ROOT + '/target/missing_arrays.txt', 'w').write('\n'.join(sorted(n for n in refs['array'] if n not in existing['array'])))
other = {t: sorted(n for n in ns if n not in existing[t]) for t, ns in refs.items() if t not in ('layout', 'id', 'color', 'drawable', 'string', 'array')}
print('layouts generated:', len(new_generated), 'ids unplaced:', len(missing_ids), 'colors:', len(missing_colors))
print('missing strings:', len(open(ROOT + '/target/missing_strings.txt').read().split()), 'arrays:', len(open(ROOT + '/target/missing_arrays.txt').read().split()))
for t, ns in other.items():
    if ns:
        print('missing', t, ns)
