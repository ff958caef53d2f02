/*
 * Stand-in servers for the app, for runs on this machine. It stands in for two servers that
 * can't be had here:
 *
 * - the aid-lines REST API (HTTP, base path /lineasayuda-webapp/rest/), called through
 *   repositories/api/ApiService, HelpService and SubscriptionApiService: master data, simple and
 *   advanced search with paging, line detail, FAQ, help text, and subscriptions kept per user;
 * - the push server (HTTPS, base path /push-bus-webapp/rest/), called by the push library
 *   rendanex.es.notificacioneslibrary: device registration (registro) and notification statuses
 *   (gestionNotificacionesPush).
 *
 * The endpoints are written from those callers only. The aid lines come from data.json beside this
 * file; subscriptions, devices and notification statuses live in memory until the process ends.
 * Every request is refused with 401 without HTTP basic credentials (any non-empty user and
 * password), and REST requests also without a non-empty "clave" query parameter.
 *
 * Use:  node server.js [restPort] [pushPort]   (or REST_PORT / PUSH_PORT; defaults 8080 and 8443)
 * HTTPS needs a PKCS12 key store: TLS_PFX (default tls/servidor.p12) with password TLS_PASS;
 * start.sh makes one and starts this program. Both servers listen on 127.0.0.1 only, and each
 * request prints one line saying what was done.
 */
'use strict';

const http = require('http');
const https = require('https');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const REST_PORT = parseInt(process.argv[2] || process.env.REST_PORT || '8080', 10);
const PUSH_PORT = parseInt(process.argv[3] || process.env.PUSH_PORT || '8443', 10);
const TLS_PFX = process.env.TLS_PFX || path.join(__dirname, 'tls', 'servidor.p12');
const TLS_PASS = process.env.TLS_PASS || 'lineasayuda-local';
const REST_BASE = '/lineasayuda-webapp/rest/';
const PUSH_BASE = '/push-bus-webapp/rest/';
const DEFAULT_PAGE_SIZE = 20;

// ---------- Data (dates relative to the day the server starts) ----------

const datos = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const hoy = new Date();
hoy.setHours(0, 0, 0, 0);

function fechaTexto(diasDesdeHoy) {
    const d = new Date(hoy);
    d.setDate(d.getDate() + diasDesdeHoy);
    const dd = String(d.getDate()).padStart(2, '0');
    const mm = String(d.getMonth() + 1).padStart(2, '0');
    return dd + '/' + mm + '/' + d.getFullYear();
}

// "hoy", "hoy-3", "hoy+30" anywhere in the data become dd/MM/yyyy dates.
function resolverFechas(valor) {
    if (Array.isArray(valor)) return valor.map(resolverFechas);
    if (valor && typeof valor === 'object') {
        const r = {};
        for (const k of Object.keys(valor)) r[k] = resolverFechas(valor[k]);
        return r;
    }
    if (typeof valor === 'string') {
        const m = /^hoy(?:([+-])(\d+))?$/.exec(valor);
        if (m) return fechaTexto(m[1] ? (m[1] === '-' ? -1 : 1) * parseInt(m[2], 10) : 0);
    }
    return valor;
}

// dd/MM/yyyy -> yyyymmdd number for comparisons; null if not a date.
function claveFecha(texto) {
    const m = /^(\d{1,2})\/(\d{1,2})\/(\d{4})$/.exec(texto || '');
    if (!m) return null;
    const d = parseInt(m[1], 10), mo = parseInt(m[2], 10), y = parseInt(m[3], 10);
    if (d < 1 || d > 31 || mo < 1 || mo > 12) return null;
    return y * 10000 + mo * 100 + d;
}

function porId(lista) {
    const mapa = {};
    for (const e of lista) mapa[String(e.id)] = e.descripcion;
    return mapa;
}
const nombreTipo = porId(datos.tipos);
const nombreAdministracion = porId(datos.administraciones);
const nombreAmbito = porId(datos.ambitos);
const nombreComunidad = porId(datos.comunidades);
const nombreProvincia = porId(datos.provincias);

// Each line keeps its filter keys apart from the JSON it answers with.
const lineas = datos.lineas.map(function (l) {
    const det = resolverFechas(l.detalle || {});
    const plazos = det.plazos || [];
    const comunidad = l.comunidadautonomaid ? nombreComunidad[String(l.comunidadautonomaid)] : undefined;
    const provincia = l.provinciaid ? nombreProvincia[String(l.provinciaid)] : undefined;
    const fila = {
        id: l.id,
        tipo: nombreTipo[l.tipoid],
        tipoid: l.tipoid,
        denominacion: l.denominacion,
        organo: l.organo,
        comunidad: comunidad,
        provincia: provincia,
        plazodesde: plazos.length ? plazos[0].fechainicio : undefined,
        plazohasta: plazos.length ? plazos[plazos.length - 1].fechafin : undefined,
        provinciaid: l.provinciaid,
        comunidadautonomaid: l.comunidadautonomaid,
        diariopublicacion: l.diariopublicacion,
        fechapublicacion: fechaTexto(-l.diasAtras),
        beneficiarios: l.beneficiarios,
        requisitos: l.requisitos,
        ambitogeografico: nombreAmbito[l.ambitogeograficoid],
        ambitogeograficoid: l.ambitogeograficoid,
        administracionconvocanteid: l.administracionconvocanteid,
        administracionconvocante: nombreAdministracion[l.administracionconvocanteid],
        provinciaconvocante: l.administracionconvocanteid === '1' ? provincia : undefined,
        comunidadautonoma: comunidad
    };
    const detalle = {
        referencia: l.id,
        denominacion: l.denominacion,
        organo: l.organo,
        beneficiarios: l.beneficiarios,
        requisitos: l.requisitos,
        presentacion: det.presentacion,
        presentacionmasinfo: det.presentacionmasinfo,
        observaciones: det.observaciones,
        dotacioneconomica: det.dotacioneconomica,
        infoadicional: det.infoadicional,
        tipo: fila.tipo,
        tipoid: l.tipoid,
        ambitogeografico: fila.ambitogeografico,
        ambitogeograficoid: l.ambitogeograficoid,
        administracionconvocante: fila.administracionconvocante,
        administracionconvocanteid: l.administracionconvocanteid,
        provinciaconvocante: l.administracionconvocanteid === '1' ? provincia : undefined,
        ccaaconvocante: l.administracionconvocanteid === '3' ? comunidad : undefined,
        comunidadautonoma: comunidad,
        ccaa: l.ambitogeograficoid === '3' ? comunidad : undefined,
        provincia: l.ambitogeograficoid === '4' ? provincia : undefined,
        plazos: { plazo: plazos },
        disposiciones: { disposicion: det.disposiciones || [] },
        bases: { base: det.bases || [] }
    };
    return {
        id: l.id,
        materias: (l.materias || []).map(String),
        fecha: claveFecha(fila.fechapublicacion),
        fila: fila,
        detalle: detalle
    };
});
// Newest first; same day: higher id first.
lineas.sort(function (a, b) { return (b.fecha - a.fecha) || (b.id - a.id); });

// ---------- In-memory state ----------

const suscripcionesPorUsuario = {};   // usuario -> { id -> suscripción }
let siguienteSuscripcion = 1;
const dispositivos = {};              // idDispositivo -> { token, servicio, plataforma, notificaciones }

// ---------- Helpers ----------

function enviar(res, codigo, cuerpo, cabeceras) {
    const texto = JSON.stringify(cuerpo);
    res.writeHead(codigo, Object.assign({
        'Content-Type': 'application/json; charset=utf-8',
        'Content-Length': Buffer.byteLength(texto)
    }, cabeceras || {}));
    res.end(texto);
}

function credencialesBasicas(req) {
    const m = /^Basic\s+(\S+)$/i.exec(req.headers.authorization || '');
    if (!m) return null;
    const texto = Buffer.from(m[1], 'base64').toString('utf8');
    const i = texto.indexOf(':');
    if (i <= 0 || i === texto.length - 1) return null;
    return texto.substring(0, i);
}

function log(servidor, req, codigo, texto) {
    console.log(new Date().toISOString().substring(11, 19) + ' ' + servidor + ' ' + req.method + ' '
        + req.url + ' -> ' + codigo + ' ' + texto);
}

function texto(q, nombre) {
    const v = q.get(nombre);
    return v === null ? null : v.trim() === '' ? null : v.trim();
}

function entero(q, nombre, porDefecto) {
    const v = parseInt(q.get(nombre), 10);
    return isNaN(v) || v < 1 ? porDefecto : v;
}

function contiene(campo, buscado) {
    return typeof campo === 'string' && campo.toLowerCase().includes(buscado);
}

// Pages the matching lines by tamanopagina / pagina (1-based).
function pagina(q, encontradas) {
    const tamano = entero(q, 'tamanopagina', DEFAULT_PAGE_SIZE);
    const actual = entero(q, 'pagina', 1);
    const registros = encontradas.length;
    const paginas = Math.ceil(registros / tamano);
    const filas = encontradas.slice((actual - 1) * tamano, actual * tamano).map(function (l) { return l.fila; });
    const inicio = filas.length ? (actual - 1) * tamano + 1 : 0;
    const fin = filas.length ? inicio + filas.length - 1 : registros;
    return {
        info: {
            registros: registros, paginas: paginas, paginaactual: actual, tamanopagina: tamano,
            inicio: inicio, fin: fin,
            ordenacion: parseInt(q.get('ordenacion'), 10) || 0, orden: parseInt(q.get('orden'), 10) || 0
        },
        lineasayuda: { lineaayuda: filas }
    };
}

function resumenPagina(p) {
    const i = p.info;
    return 'filas ' + i.inicio + '-' + i.fin + ' de ' + i.registros + ' (página ' + i.paginaactual + '/' + i.paginas
        + ', ids ' + (p.lineasayuda.lineaayuda.map(function (f) { return f.id; }).join(',') || '-') + ')';
}

// ---------- REST API ----------

function busquedaRapida(q) {
    const t = texto(q, 'texto');
    const buscado = t === null ? null : t.toLowerCase();
    const encontradas = lineas.filter(function (l) {
        return buscado === null || contiene(l.fila.denominacion, buscado) || contiene(l.fila.requisitos, buscado)
            || contiene(l.fila.beneficiarios, buscado);
    });
    const p = pagina(q, encontradas);
    return [200, p, 'búsqueda rápida texto=' + (t === null ? '(todas)' : JSON.stringify(t)) + ': ' + resumenPagina(p)];
}

function busquedaAvanzada(q) {
    const filtros = [];
    const referencia = texto(q, 'referencia');
    const denominacion = texto(q, 'denominacion');
    const materias = texto(q, 'materias');
    const iguales = { tipo: 'tipoid', convocante: 'administracionconvocanteid', ambito: 'ambitogeograficoid',
        ccaa: 'comunidadautonomaid', provincia: 'provinciaid' };
    const desdeTexto = texto(q, 'fechapublicaciondesde');
    const hastaTexto = texto(q, 'fechapublicacionhasta');
    const criterio = texto(q, 'fechapublicacioncriterio');
    let desde = null, hasta = null;
    if (desdeTexto !== null && (criterio === null || criterio === '5' || criterio === '6')) {
        desde = claveFecha(desdeTexto);
        if (desde === null) return [400, { error: 'fechapublicaciondesde no es dd/MM/yyyy' }, 'fecha desde no válida'];
    }
    if (hastaTexto !== null && (criterio === null || criterio === '4' || criterio === '6')) {
        hasta = claveFecha(hastaTexto);
        if (hasta === null) return [400, { error: 'fechapublicacionhasta no es dd/MM/yyyy' }, 'fecha hasta no válida'];
    }

    if (referencia !== null) filtros.push(function (l) { return String(l.id) === referencia; });
    if (denominacion !== null) {
        const d = denominacion.toLowerCase();
        filtros.push(function (l) { return contiene(l.fila.denominacion, d); });
    }
    if (materias !== null) {
        const ids = materias.split(',').map(function (s) { return s.trim(); }).filter(Boolean);
        filtros.push(function (l) { return l.materias.some(function (m) { return ids.includes(m); }); });
    }
    for (const param of Object.keys(iguales)) {
        const v = texto(q, param);
        if (v !== null) filtros.push(function (l) { return String(l.fila[iguales[param]]) === v; });
    }
    if (desde !== null) filtros.push(function (l) { return l.fecha >= desde; });
    if (hasta !== null) filtros.push(function (l) { return l.fecha <= hasta; });

    const encontradas = lineas.filter(function (l) { return filtros.every(function (f) { return f(l); }); });
    const p = pagina(q, encontradas);
    const usados = [];
    for (const [k, v] of q) {
        if (!['clave', 'tamanopagina', 'pagina', 'ordenacion', 'orden'].includes(k)) usados.push(k + '=' + v);
    }
    return [200, p, 'búsqueda avanzada [' + (usados.join(' ') || 'sin filtros') + ']: ' + resumenPagina(p)];
}

function maestros() {
    const cuerpo = {
        ambito: { registro: datos.ambitos },
        comunidadautonoma: { registro: datos.comunidades },
        provincias: { registro: datos.provincias },
        materia: { registro: datos.materias }
    };
    return [200, cuerpo, 'maestros: ' + datos.ambitos.length + ' ámbitos, ' + datos.comunidades.length + ' comunidades, '
        + datos.provincias.length + ' provincias, ' + datos.materias.length + ' materias'];
}

function detalle(q) {
    const id = texto(q, 'id');
    const linea = lineas.find(function (l) { return String(l.id) === id; });
    if (!linea) {
        const cual = id === null ? 'sin id' : 'línea ' + id + ' no existe';
        return [404, { error: 'No existe la línea de ayuda' + (id === null ? '' : ' ' + id) }, 'detalle: ' + cual];
    }
    const d = linea.detalle;
    return [200, { linea: d }, 'detalle de la línea ' + id + ' (' + d.plazos.plazo.length + ' plazos, '
        + d.disposiciones.disposicion.length + ' disposiciones, ' + d.bases.base.length + ' bases)'];
}

function preguntasFrecuentes(q) {
    const tipo = texto(q, 'tipo');
    const lista = datos.preguntasFrecuentes[tipo] || [];
    return [200, { registro: lista }, 'preguntas frecuentes tipo ' + tipo + ': ' + lista.length];
}

function ayuda() {
    return [200, { ayuda: datos.ayuda }, 'texto de ayuda'];
}

// Name, filters and materias of a subscription, as the app sends them.
function camposSuscripcion(q) {
    const filtros = {};
    for (const k of ['tipoAyuda', 'ambito', 'ccaa', 'convocante', 'provincia', 'denominacion', 'tipoBusqueda']) {
        const v = texto(q, k);
        if (v !== null) filtros[k] = v;
    }
    return {
        nombre: texto(q, 'nombreSuscripcion'),
        filtros: filtros,
        idsMaterias: q.getAll('idsMaterias').map(function (s) { return s.trim(); }).filter(Boolean)
    };
}

function describirSuscripcion(s) {
    return 'nombre=' + JSON.stringify(s.nombre) + ' filtros=' + JSON.stringify(s.filtros)
        + ' idsMaterias=[' + s.idsMaterias.join(',') + '] activa=' + s.activa;
}

function suscripcion(operacion, q) {
    const usuario = texto(q, 'usuario');
    if (usuario === null) return [400, { error: 'Falta usuario' }, operacion + ': falta usuario'];
    const propias = suscripcionesPorUsuario[usuario] || (suscripcionesPorUsuario[usuario] = {});

    if (operacion === 'alta') {
        const s = Object.assign({ id: siguienteSuscripcion++, activa: 'S' }, camposSuscripcion(q));
        propias[s.id] = s;
        return [200, { IDSUSCRIPCION: s.id, activa: s.activa },
            'alta de la suscripción ' + s.id + ' de ' + usuario + ': ' + describirSuscripcion(s)];
    }

    const id = texto(q, 'idSuscripcion');
    const s = id === null ? undefined : propias[id];
    if (!s) {
        return [404, { error: 'La suscripción ' + id + ' no es de este usuario' },
            operacion + ': la suscripción ' + id + ' no es de ' + usuario];
    }
    let hecho;
    if (operacion === 'edicion') {
        const campos = camposSuscripcion(q);
        if (campos.nombre === null) campos.nombre = s.nombre;
        Object.assign(s, campos);
        hecho = 'edición';
    } else if (operacion === 'activacion') {
        s.activa = 'S';
        hecho = 'activación';
    } else if (operacion === 'desactivacion') {
        s.activa = 'N';
        hecho = 'desactivación';
    } else {
        delete propias[s.id];
        s.activa = 'N';
        hecho = 'eliminación';
    }
    return [200, { IDSUSCRIPCION: s.id, activa: s.activa }, hecho + ' de la suscripción ' + s.id + ' de ' + usuario
        + ': ' + describirSuscripcion(s) + ' (suscripciones del usuario: ' + Object.keys(propias).length + ')'];
}

const rutasRest = {
    getMaestrosLineaAyudav2: ['GET', maestros],
    getLineasAyudaRapidav2: ['GET', busquedaRapida],
    getLineasAyudaAvanzadav2: ['GET', busquedaAvanzada],
    getDetalleLineaAyudav2: ['GET', detalle],
    getPreguntasFrecuentes: ['GET', preguntasFrecuentes],
    getAyudaLineaAyudav2: ['GET', ayuda],
    altaSuscripcionLineaAyuda: ['POST', function (q) { return suscripcion('alta', q); }],
    edicionSuscripcionLineaAyuda: ['POST', function (q) { return suscripcion('edicion', q); }],
    activacionSuscripcionLineaAyuda: ['POST', function (q) { return suscripcion('activacion', q); }],
    desactivacionSuscripcionLineaAyuda: ['POST', function (q) { return suscripcion('desactivacion', q); }],
    eliminacionSuscripcionLineaAyuda: ['POST', function (q) { return suscripcion('eliminacion', q); }]
};

// ---------- Push server ----------

function estado(codigo, textoEstado, detalles) {
    return { statusCode: String(codigo), statusText: textoEstado, details: detalles };
}

function registro(q) {
    const token = texto(q, 'IdRegistro');
    const idPedido = texto(q, 'IdDispositivo') || texto(q, 'IdUsuario');
    if (token === null || token === 'null') {
        return [200, { status: estado(400, 'KO', 'Falta IdRegistro') }, 'registro sin token: KO'];
    }
    const servicio = q.get('Servicio'), plataforma = q.get('Plataforma');
    if (idPedido !== null) {
        const nuevo = !dispositivos[idPedido];
        const d = dispositivos[idPedido] || (dispositivos[idPedido] = { notificaciones: {} });
        const anterior = d.token;
        Object.assign(d, { token: token, servicio: servicio, plataforma: plataforma });
        return [200, { status: estado(200, 'OK', 'Registro actualizado'), idDispositivo: idPedido },
            'actualización del dispositivo ' + idPedido + (nuevo ? ' (no conocido: se registra con ese id)' : '')
            + ': token ' + (anterior === token ? 'sin cambios' : (anterior || '-') + ' -> ' + token)];
    }
    const existente = Object.keys(dispositivos).find(function (id) { return dispositivos[id].token === token; });
    if (existente) {
        return [200, { status: estado(200, 'OK', 'Dispositivo ya registrado'), idDispositivo: existente },
            'registro: token ya conocido, dispositivo ' + existente];
    }
    const id = crypto.randomUUID();
    dispositivos[id] = { token: token, servicio: servicio, plataforma: plataforma, notificaciones: {} };
    return [200, { status: estado(200, 'OK', 'Dispositivo registrado'), idDispositivo: id },
        'registro nuevo: dispositivo ' + id + ' token ' + token + ' servicio ' + servicio + ' plataforma ' + plataforma];
}

function gestionNotificaciones(q) {
    const idUsuario = texto(q, 'idUsuario');
    const notificacion = texto(q, 'notificacionId');
    const st = texto(q, 'status');
    const d = idUsuario === null ? undefined : dispositivos[idUsuario];
    if (!d || notificacion === null || (st !== '1' && st !== '2')) {
        const motivo = !d ? 'dispositivo ' + idUsuario + ' no registrado'
            : notificacion === null ? 'falta notificacionId' : 'status ' + st + ' no válido';
        return [200, { status: estado(400, 'KO', motivo) }, 'estado de notificación: KO, ' + motivo];
    }
    d.notificaciones[notificacion] = st;
    return [200, { status: estado(200, 'OK', st === '1' ? 'Notificación recibida' : 'Notificación leída') },
        'notificación ' + notificacion + ' del dispositivo ' + idUsuario + ' marcada ' + (st === '1' ? 'recibida (1)' : 'leída (2)')];
}

const rutasPush = {
    registro: ['GET', registro],
    gestionNotificacionesPush: ['GET', gestionNotificaciones]
};

// ---------- Dispatch ----------

// Answers [status, body, what was done] for one request.
function responder(req, base, rutas, pideClave) {
    const url = new URL(req.url, 'http://127.0.0.1');
    const q = url.searchParams;
    const nombreRuta = url.pathname.startsWith(base) ? url.pathname.substring(base.length) : null;
    const ruta = Object.prototype.hasOwnProperty.call(rutas, nombreRuta) ? rutas[nombreRuta] : undefined;
    if (!ruta) return [404, { error: 'Ruta desconocida' }, 'ruta desconocida'];
    if (credencialesBasicas(req) === null) return [401, { error: 'No autorizado' }, 'rechazada: faltan credenciales básicas'];
    if (pideClave && texto(q, 'clave') === null) return [401, { error: 'No autorizado' }, 'rechazada: falta clave'];
    if (req.method !== ruta[0]) return [405, { error: 'Use ' + ruta[0] }, 'método no admitido (se espera ' + ruta[0] + ')'];
    return ruta[1](q);
}

function atender(nombre, base, rutas, pideClave) {
    return function (req, res) {
        let r;
        try {
            r = responder(req, base, rutas, pideClave);
        } catch (e) {
            r = [500, { error: 'Error interno' }, 'error: ' + e.message];
        }
        log(nombre, req, r[0], r[2]);
        enviar(res, r[0], r[1], r[0] === 401 ? { 'WWW-Authenticate': 'Basic realm="' + nombre + '"' } : undefined);
        req.resume();
    };
}

let pfx;
try {
    pfx = fs.readFileSync(TLS_PFX);
} catch (e) {
    console.error('No se puede leer el almacén de claves ' + TLS_PFX + ' (start.sh lo crea): ' + e.message);
    process.exit(1);
}

http.createServer(atender('REST', REST_BASE, rutasRest, true)).listen(REST_PORT, '127.0.0.1', function () {
    console.log('API REST de líneas de ayuda en http://127.0.0.1:' + REST_PORT + REST_BASE
        + ' (' + lineas.length + ' líneas; hoy ' + fechaTexto(0) + ')');
});
https.createServer({ pfx: pfx, passphrase: TLS_PASS }, atender('PUSH', PUSH_BASE, rutasPush, false))
    .listen(PUSH_PORT, '127.0.0.1', function () {
        console.log('Servidor push en https://127.0.0.1:' + PUSH_PORT + PUSH_BASE);
    });
