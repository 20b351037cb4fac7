// Run by gmavenplus at generate-sources (see pom.xml). Does what the Android Gradle plugin would:
//  1. unpack every resolved AAR (direct and transitive, any scope) to target/aar/<groupId>/<artifactId>/
//  2. put each AAR's classes.jar on Maven's compile/test class path: Maven resolves an AAR but leaves it
//     off the class path (unknown type); we swap the artifact's file and handler in place, so the
//     compiler, surefire and exec see classes.jar instead of the .aar
//  3. patch three AAPT2-only constructs in library res/ so Debian's aapt (v1) accepts them
//  4. run aapt once over app res + all library res: the app's R.java, R.txt (final ids), and the
//     resources apk (compiled manifest + resources.arsc + res/ + assets/) that Robolectric loads
//  5. write an R class per library package with the app's ids, holding only the symbols the AAR's
//     R.txt lists (aapt's own --extra-packages would write every symbol into every R: ~80 MB here)
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory

def basedir   = project.basedir
def target    = new File(project.build.directory)
def aarRoot   = new File(target, 'aar')
def rDir      = new File(target, 'generated-sources/r')
def apk       = new File(target, 'resources.ap_')
def prop      = { String k, String d -> session.userProperties[k] ?: project.properties[k] ?: d }   // -Dk=v or <properties>
def aapt      = prop('aapt.executable', 'aapt')
def framework = prop('android.framework.res', '/usr/share/android-framework-res/framework-res.apk')
if (!new File(framework).isFile()) throw new IllegalStateException("${framework} missing: apt-get install aapt android-framework-res")
def manifest  = new File(basedir, 'src/main/AndroidManifest.xml')
def appRes    = new File(basedir, 'src/main/res')
def assets    = new File(basedir, 'src/main/assets')

def packageOf = { File m -> DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(m).documentElement.getAttribute('package') }

def onClassPath = new DefaultArtifactHandler('aar')
onClassPath.addedToClasspath = true
onClassPath.language = 'java'

def unzip = { File zip, File dest ->
    dest.deleteDir(); dest.mkdirs()
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
            if (e.directory) { out.mkdirs() } else { out.parentFile.mkdirs(); out.withOutputStream { it << z.getInputStream(e) } }
        }
    }
}

def libRes = []                       // res dirs, in Maven's resolution order (aapt: leftmost -S wins)
def libPackages = [:]                // package -> the AAR's R.txt (symbols its classes use)
project.artifacts.findAll { it.type == 'aar' && it.file.name.endsWith('.aar') }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}")
    unzip(a.file, dir)
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {        // a resource-only AAR: give the class path an empty jar
        new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close()
    }
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each {
        log.warn("AAR ${a} carries ${it.name} in libs/: not on the class path")
    }
    a.artifactHandler = onClassPath
    a.file = classes
    if (a.scope == 'test') return    // e.g. androidx.test:monitor from Robolectric: classes only
    def res = new File(dir, 'res')
    if (res.list()) {
        // AAPT2-only syntax that aapt v1 rejects:
        res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            if (!f.name.endsWith('.xml')) return
            def t = f.getText('UTF-8'), o = t
            if (f.parentFile.name.startsWith('values')) {
                t = t.replaceAll(/<id name="([^"]*)"\s*\/>/, '<item type="id" name="$1"/>')     // <id/> tag
                     .replaceAll(/<attr format="[^"]*" name="(android:[^"]*)"/, '<attr name="$1"') // format on android: attr
                     .replaceAll(/<attr name="(android:[^"]*)" format="[^"]*"/, '<attr name="$1"')
            } else {
                t = t.replace('"@id/', '"@+id/')   // forward id references in layouts
            }
            if (t != o) f.setText(t, 'UTF-8')
        }
        libRes << res
    }
    libPackages.putIfAbsent(packageOf(new File(dir, 'AndroidManifest.xml')), new File(dir, 'R.txt'))
}

rDir.deleteDir(); rDir.mkdirs()
def symDir = new File(target, 'aapt'); symDir.mkdirs()
def appPackage = packageOf(manifest)
libPackages.remove(appPackage)
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
           '-M', manifest.path, '-I', framework, '-J', rDir.path, '--output-text-symbols', symDir.path,
           '-F', apk.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]   // app res first: aapt's leftmost -S wins
libRes.each { cmd += ['-S', it.path] }
if (assets.isDirectory()) cmd += ['-A', assets.path]
log.info("aapt: app res + ${libRes.size()} library res dirs")
new File(symDir, 'command.txt').text = cmd.join(' ') + '\n'   // for reading / re-running by hand
def p
try { p = new ProcessBuilder(cmd).redirectErrorStream(true).start() }
catch (IOException e) { throw new IllegalStateException("cannot run ${aapt}: apt-get install aapt android-framework-res", e) }
def output = p.inputStream.text
if (p.waitFor() != 0) throw new IllegalStateException("aapt failed:\n${output}\ncommand: ${cmd.join(' ')}")

// library R classes, ids from the app's R.txt ("int id foo 0x7f0a0001", "int[] styleable Bar { ... }")
def symbols = new LinkedHashMap<String, List<String>>()   // "type name" -> [java type, value]
new File(symDir, 'R.txt').eachLine { line ->
    def f = line.split(' ', 4)
    if (f.length == 4) symbols["${f[1]} ${f[2]}".toString()] = [f[0], f[3]]
}
libPackages.each { pkg, rTxt ->
    def keys = rTxt.isFile() ? rTxt.readLines().findAll { it }.collect { def f = it.split(' ', 4); "${f[1]} ${f[2]}".toString() }
                             : symbols.keySet()             // no R.txt in the AAR: give it every symbol
    def byType = new TreeMap<String, List<String>>()
    def missing = []   // e.g. material 1.4.0's R.txt names drawables that appcompat 1.3.1 no longer has
    keys.each { k ->
        def v = symbols[k]
        if (v == null) { missing << k; return }
        def (type, name) = k.split(' ')
        byType.computeIfAbsent(type) { [] } << "    public static final ${v[0]} ${name} = ${v[1]};".toString()
    }
    def java = new StringBuilder("/* generated by build/android.groovy */\npackage ${pkg};\n\npublic final class R {\n")
    byType.each { type, fields -> java << "  public static final class ${type} {\n" << fields.join('\n') << "\n  }\n" }
    java << "}\n"
    if (missing) log.info("${pkg}: ${missing.size()} symbols of its R.txt are not in the merged resources, left out")
    def out = new File(rDir, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs(); out.setText(java.toString(), 'UTF-8')
}
log.info("R classes: ${appPackage} + ${libPackages.size()} library packages")
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(basedir, 'stubs/java').path)   // the stand-ins (README)
project.addTestCompileSourceRoot(new File(basedir, 'stubs/server').path)   // the server stand-in, started by tests
